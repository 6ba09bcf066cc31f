package com.dalranor.event;

import android.os.Bundle;

/** The nickname was changed. */
public class NickNameEvent {
    private Bundle bundle;

    /**
     * Keeps the caller's Bundle itself, so later changes to it show here.
     */
    public NickNameEvent(Bundle bundle) {
        this.bundle = bundle;
    }

    public Bundle getBundle() {
        return bundle;
    }
}

package com.dalranor.event;

import android.os.Bundle;

/** The text a QR scan decoded, under "result". */
public class SYSEvent {
    private Bundle bundle;

    /**
     * Read the text with getBundle().getString("result").
     */
    public SYSEvent(Bundle bundle) {
        this.bundle = bundle;
    }

    public Bundle getBundle() {
        return bundle;
    }
}

package com.dalranor.event;

import android.os.Bundle;

/** The cart's contents changed; the bundle, when given, says who changed it. */
public class CartNumEvent {
    private Bundle bundle;

    /**
     * With this constructor getBundle returns null.
     */
    public CartNumEvent() {
    }

    public CartNumEvent(Bundle bundle) {
        this.bundle = bundle;
    }

    public Bundle getBundle() {
        return bundle;
    }
}

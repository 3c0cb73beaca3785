package com.calverex.smart.panel.base.event;

import android.os.Bundle;

/**
 * A general event on the SDK event bus: its bundle says what happened ("action") and carries the
 * values of that action.
 */
public class GeneralEventModel {
    private final Bundle bundle;

    public GeneralEventModel(Bundle bundle) {
        this.bundle = bundle;
    }

    public Bundle getBundle() {
        return bundle;
    }
}

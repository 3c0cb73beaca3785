package com.calverex.smart.api.module;

import android.content.Context;
import android.os.Bundle;

/**
 * A bundle's entry: the route table names the targets it serves and the events it listens to.
 */
public abstract class ModuleApp {

    public void route(Context context, String target, Bundle bundle, int requestCode) {
    }

    public void invokeEvent(String eventName, Bundle bundle) {
    }
}

package com.calverex.smart.optimus.sdk;

import android.content.Context;

/**
 * A bundle component: its identifier and version, and its start-up.
 */
public abstract class AbstractOptimusManager {

    public abstract Object identifier();

    public abstract String version();

    public abstract void init(Context context);
}

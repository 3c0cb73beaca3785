/*
 * Base for plugins that hold a TUNIContext and receive host activity results and container resume,
 * pause and destroy events. These events all default to doing nothing, so subclasses override only
 * what they need.
 */
package com.calverex.android.universal.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * @Description UNI Plugin base
 **/
public abstract class ThingBaseUniPlugin implements ITUNIActivityCallback {

    protected TUNIContext context;

    public ThingBaseUniPlugin(TUNIContext context) {
        this.context = context;
    }

    protected TUNIContext getUniContext() {
        return this.context;
    }

    /**
     * releases and drops the plugin context
     */
    public void destroy() {
        // Releases the context's Context reference and then drops the context itself. After this,
        // getActivity and getContext return null, and a second destroy does nothing.
        if (null != this.context) {
            this.context.release();
            this.context = null;
        }
    }

    protected Activity getActivity() {
        return null != context ? context.getActivity() : null;
    }

    protected Context getContext() {
        return null != context ? context.getContext() : null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onContainerResume() {

    }

    @Override
    public void onContainerPause() {

    }

    @Override
    public void onContainerDestroy() {

    }
}

/*
 * Gives empty bodies for six lifecycle methods of IGodzillaMiniWidgetLifecycleCallback, so a
 * subclass overrides only what it needs; the activity's anonymous subclass implements just
 * onUnSupport.
 */
package com.zenlanex.smart.gzlminiapp.widget.pop;

import com.zenlanex.smart.gzlminiapp.widget.callback.IGodzillaMiniWidgetLifecycleCallback;

public abstract class IGZLWidgetDialogLifecycleCB implements IGodzillaMiniWidgetLifecycleCallback {
    @Override
    public void onCreate() {

    }

    @Override
    public void onLoad() {

    }

    @Override
    public void onRender() {

    }

    @Override
    public void onRunning() {

    }

    @Override
    public void onAllReady() {

    }

    @Override
    public void onDestroy() {

    }
}

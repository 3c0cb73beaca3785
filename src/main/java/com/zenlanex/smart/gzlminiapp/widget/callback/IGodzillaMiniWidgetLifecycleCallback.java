package com.zenlanex.smart.gzlminiapp.widget.callback;

/**
 * The stages of one widget deploy, from its creation to its destruction.
 */
public interface IGodzillaMiniWidgetLifecycleCallback {

    void onCreate();

    void onLoad();

    void onRender();

    void onRunning();

    void onAllReady();

    void onDestroy();

    void onUnSupport();
}

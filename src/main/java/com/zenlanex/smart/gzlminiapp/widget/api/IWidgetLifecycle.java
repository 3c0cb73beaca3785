package com.zenlanex.smart.gzlminiapp.widget.api;

/**
 * A mini widget's life in its host page: shown, hidden, refreshed and destroyed with it.
 */
public interface IWidgetLifecycle extends IWidgetActivityEventLifeCycle {
    void onResume();

    void onPause();

    void onDestroy();

    void onRefresh();
}

package com.zenlanex.smart.gzlminiapp.core.api.difflayer;

/**
 * The page's lifecycle as its native views see it.
 */
public interface IDiffLayerPageLifecycle {

    void onCreate();

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();
}

/*
 * Declares how mini apps are pre-created, preloaded and created, with listeners told a finish code
 * when a preload ends. Three int constants name preload states: not preloaded, preloading and
 * succeeded.
 */
package com.zenlanex.smart.gzlminiapp.core.api;

import com.zenlanex.smart.gzlminiapp.core.app.MiniApp;

/**
 * MiniApp preload
 */
public interface IMiniAppPreload {

    int PRELOAD_NOT = 0;
    int PRELOADING = 1;
    int PRELOAD_SUCCESS = 2;

    interface OnPreloadListener{
        void onPreloadFinish(int code);
    }

    void setPreloadListener(OnPreloadListener onPreloadListener);
    void addPreloadListener(OnPreloadListener onPreloadListener);
    void clearListener();

    void preCreateMiniApp();
    void preloadMiniApp(MiniApp miniApp, OnPreloadListener onPreloadListener);

    MiniApp createMiniApp();

    MiniApp createMiniApp(boolean isPreloadMiniApp);

    MiniApp createMiniApp(String appId, String version, boolean isLocalPage, int envVersion, String path);

}

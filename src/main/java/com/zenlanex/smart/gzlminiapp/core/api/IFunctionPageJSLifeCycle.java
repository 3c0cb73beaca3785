/*
 * Tracks whether the function logic JS has loaded, with listeners and the call that signals the
 * load.
 */
package com.zenlanex.smart.gzlminiapp.core.api;

/**
 * function JS 回调
 */
public interface IFunctionPageJSLifeCycle {

    interface OnFunctionLogicJSLoadedListener{
        void loaded();
    }

    boolean isFunctionLogicJSLoaded();
    void addFunctionLogicJSLoadedListener(OnFunctionLogicJSLoadedListener onFunctionPreloadFinishListener);
    void onFunctionLogicJSLoaded();
}

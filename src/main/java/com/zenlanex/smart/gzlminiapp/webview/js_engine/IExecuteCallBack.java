package com.zenlanex.smart.gzlminiapp.webview.js_engine;

/**
 * The end of running a script in a JS engine.
 */
public interface IExecuteCallBack {

    void onSuccess();

    void onError(String msg);
}

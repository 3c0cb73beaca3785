package com.zenlanex.smart.gzlminiapp.open.callback;

import com.calverex.smart.plugin.tunicode.bean.TUNIPluginError;

/**
 * Success (with its result) or the plugin error of a container call.
 */
public interface MiniAppResultCallback {

    void onSuccess(Object result);

    void onFail(TUNIPluginError error);
}

package com.tencent.ai.tvs.web.tms;

/**
 * Told the code a page answered for one native-to-page call.
 */
public interface IJsCallBackListener {
    void onJsCallBack(int code);
}

package com.calverex.smart.rnplugin.trctrtspmediaplayermanager.view;

/** The outcome of a step of the RTSP stream (init, open): a player code, or an error code that parses as an int. */
public interface IRTSPResultCallback {
    void onSuccess(int code);

    void onError(String code, String error);
}

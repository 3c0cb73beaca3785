package com.calverex.smart.nearunlockapi.callback;

/** The outcome of a near-unlock check or geofence change: a status, or an error code and message. */
public interface NearUnlockStatusCallBack {
    void onSuc(boolean status);

    void onFail(int errorCode, String errorMsg);
}

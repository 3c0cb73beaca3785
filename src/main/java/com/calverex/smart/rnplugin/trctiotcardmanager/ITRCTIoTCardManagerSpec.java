package com.calverex.smart.rnplugin.trctiotcardmanager;

import com.facebook.react.bridge.Callback;

/** The JS-facing methods of the module TRCTIoTCardManager (the React Native spec it implements). */
public interface ITRCTIoTCardManagerSpec {
    void ioTcardRechargeHander(String devId, Callback callback);
    void realNameAuthSign(String devId, Callback callback);
    void realNameAuthCheck(String devId, Callback sucessCallback, Callback errorCallback);
    void flowRechargeSign(String devId, Callback callback);
    void flowRechargeCheck(String devId, Callback successCallback, Callback errorCallback);
}

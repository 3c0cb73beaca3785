package com.calverex.smart.sim.api.plugin;

import com.calverex.smart.device.iotcard.bean.IotCardInfoBean;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.sim.api.listener.IAuthorizationResultCallback;

/**
 * A page's cellular card flow for one device.
 */
public interface IIotCardLogic {

    /**
     * Checks the real-name certification, then the card's data, and shows what the user must do.
     */
    void checkIotCardState(String devId);

    boolean needCertification(String devId);

    boolean supportDataRecharge(String devId);

    void checkRealNameAuthStatus(String devId, IAuthorizationResultCallback callback);

    void checkCardDataRecharge(String devId, String iccid, IThingDataCallback<IotCardInfoBean> callback);

    /**
     * Opens the recharge page of the device's card.
     */
    void navigateToValueAddedUrl(String devId);

    void onDestroy();
}

/*
 * Maps the panel-facing IIotCardLogic calls onto one card presenter, built from the given context,
 * and keeps no state beyond it. Most calls pass straight through with their arguments unchanged.
 * Only checkRealNameAuthStatus adapts a callback: it wraps the caller's authorization callback in
 * a data callback. onDestroy hands teardown to the same presenter.
 */
package com.calverex.smart.sim.logic;

import android.content.Context;

import com.calverex.smart.device.iotcard.bean.IotCardInfoBean;
import com.calverex.smart.device.iotcard.bean.RealNameAuthBean;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.sim.api.listener.IAuthorizationResultCallback;
import com.calverex.smart.sim.api.plugin.IIotCardLogic;
import com.calverex.smart.sim.contract.IotCardContract;
import com.calverex.smart.sim.presenter.IotCardPresenter;

/**
 * The cellular card flow handed to the panels: each call goes to the card presenter.
 */
public class IotCardLogic implements IIotCardLogic {

    /**
     * Created once per instance and never replaced, so every call on this object reaches the same
     * presenter and whatever state it holds.
     */
    private final IotCardContract.IIotCardPresenter mPresenter;

    public IotCardLogic(Context context) {
        mPresenter = new IotCardPresenter(context);
    }

    @Override
    public void checkIotCardState(String devId) {
        // Passes a null callback, so the result never comes back to this caller; any reaction to
        // it is left to the presenter.
        mPresenter.requestRealNameAuthData(devId, null);
    }

    @Override
    public boolean needCertification(String devId) {
        return mPresenter.needRealNameCertification(devId);
    }

    @Override
    public boolean supportDataRecharge(String devId) {
        return mPresenter.supportDataRecharge(devId);
    }

    @Override
    public void checkRealNameAuthStatus(String devId, final IAuthorizationResultCallback callback) {
        // The caller's callback may be null; in that case both the success and the error result
        // are dropped rather than forwarded.
        mPresenter.requestRealNameAuthData(devId, new IThingDataCallback<RealNameAuthBean>() {
            @Override
            public void onSuccess(RealNameAuthBean result) {
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                if (callback != null) {
                    callback.onError(errorCode, errorMessage);
                }
            }
        });
    }

    @Override
    public void checkCardDataRecharge(String devId, String iccid, IThingDataCallback<IotCardInfoBean> callback) {
        mPresenter.requestIotCardData(devId, iccid, callback);
    }

    @Override
    public void navigateToValueAddedUrl(String devId) {
        mPresenter.requestValueAddedUrl(devId);
    }

    @Override
    public void onDestroy() {
        mPresenter.onDestroy();
    }
}

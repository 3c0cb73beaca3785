/*
 * Drives the cellular card screens. It fetches real-name authentication data, then either shows a
 * certification prompt or fetches card info and shows a recharge tip; certification, recharge and
 * home pages are opened through UrlRouter. Feature checks read product config flags that must
 * equal "1". The constructor registers the presenter on the SDK event bus, so onDestroy must be
 * called to unregister it and release the model. requestRealNameAuthData records the device id and
 * iccid that a later QueryCertificationEventModel uses to query the certification result again.
 */
package com.calverex.smart.sim.presenter;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.api.router.UrlBuilder;
import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.api.service.MicroServiceManager;
import com.calverex.smart.businessinject.BusinessInjectManager;
import com.calverex.smart.commonbiz.api.family.AbsFamilyService;
import com.calverex.smart.device.iotcard.bean.IotCardInfoBean;
import com.calverex.smart.device.iotcard.bean.RealNameAuthBean;
import com.calverex.smart.sdk.ThingSdk;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sim.R;
import com.calverex.smart.sim.contract.IotCardContract;
import com.calverex.smart.sim.event.IQueryCertificationResultEvent;
import com.calverex.smart.sim.event.QueryCertificationEventModel;
import com.calverex.smart.sim.model.IIotCardModel;
import com.calverex.smart.sim.model.IotCardModel;
import com.calverex.smart.sim.util.ProductConfigUtils;
import com.calverex.smart.sim.view.IotCardDataViewImpl;

public class IotCardPresenter implements IotCardContract.IIotCardPresenter, IQueryCertificationResultEvent {

    private final Context mContext;

    private final IotCardContract.IIotCardDataView mView;

    private final IIotCardModel mModel;

    /**
     * Set by requestRealNameAuthData and read by onEvent and after a successful certification
     * sync; it stays empty until that first call.
     */
    private String mDevId = "";

    /**
     * Recorded only on the no-callback path, when the auth data carries a non-empty iccid; onEvent
     * needs it to be non-empty.
     */
    private String mIccid = "";

    public static final String TAG = "IotCardPresenter";

    /**
     * Error code for a device without an iccid; onError swaps the server message for a localized
     * one.
     */
    public static final String ERROR_CODE_ICCID_NOT_FOUND = "IS_BLANK";

    public IotCardPresenter(Context context) {
        mContext = context;
        mView = new IotCardDataViewImpl(context, this);
        mModel = new IotCardModel(context);
        // Events reach this instance only between this registration and the unregister call in
        // onDestroy.
        ThingSdk.getEventBus().register(this);
    }

    @Override
    public void requestIotCardData(final String devId, String iccid, final IThingDataCallback<IotCardInfoBean> callback) {
        // When the iot_card_renewal flag is not "1", the method returns before any request, so the
        // callback receives nothing.
        if (!supportDataRecharge(devId)) {
            L.v(TAG, "requestIotCardData, do not support data recharge.");
            return;
        }
        mModel.fetchIotCardInfo(iccid, devId, new IThingDataCallback<IotCardInfoBean>() {
            @Override
            public void onSuccess(IotCardInfoBean result) {
                L.i(TAG, "requestIotCardData, result: " + JSONObject.toJSONString(result));
                if (callback != null) {
                    callback.onSuccess(result);
                } else {
                    IotCardInfoBean infoBean = result;
                    if (infoBean == null) return;
                    if (infoBean.isFlowOut()) {
                        mView.showRechargeTip(devId, isSharedDevice(devId));
                    }
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                // On the no-callback path, errors produce no UI.
                if (callback != null) {
                    callback.onError(errorCode, errorMessage);
                }
            }
        });
    }

    @Override
    public void requestValueAddedUrl(final String devId) {

        String uuid = getUUid(devId);
        long homeId = getCurrentHomeId();
        // Needs a device uuid and a non-zero home id; getCurrentHomeId returns 0 when the family
        // service is missing.
        if (TextUtils.isEmpty(uuid) || homeId == 0L) return;

        mModel.getValueAddedUrl(uuid, homeId, new IThingDataCallback<Uri>() {
            @Override
            public void onSuccess(Uri result) {
                if (result == null) return;
                String finalUrl = result.toString();
                // Appended with "&" because the model's URI already holds a query, giving for
                // example "...&homeId=5&serveType=traffic".
                if (supportDataRecharge(devId)) {
                    finalUrl += "&serveType=traffic";
                }
                L.i(TAG, "requestValueAddedUrl, result: " + finalUrl);
                gotoDataRecharge(finalUrl);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                mView.showErrorTip(errorCode, errorMessage);
            }
        });
    }

    @Override
    public void requestRealNameAuthData(final String devId, final IThingDataCallback<RealNameAuthBean> callback) {
        // Stored before the request so that a certification event arriving later can sync this
        // device.
        mDevId = devId;
        mModel.getRealNameAuthData(devId, new IThingDataCallback<RealNameAuthBean>() {
            @Override
            public void onSuccess(final RealNameAuthBean result) {

                L.i(TAG, "requestRealNameAuthData, result: " + JSONObject.toJSONString(result));
                // When a callback is given, the result is only handed over and no UI or state
                // changes here.
                if (callback != null) {
                    callback.onSuccess(result);
                } else {
                    // 判空
                    if (result == null) return;
                    if (TextUtils.isEmpty(result.getIccid())) return;
                    // 记录对应的iccid
                    mIccid = result.getIccid();

                    if (result.getAuthVo() == null) return;

                    // 需要进行实名认证并开通蜂窝卡服务的设备展示前往认证弹窗
                    if (result.getAuthVo().isNeedAuth() && needRealNameCertification(devId) && !isSharedDevice(devId)) {
                        L.i(TAG, "requestRealNameAuthData, need real name auth.");
                        mView.showCertificationTip(result.getAuthVo().getAuthUrl());
                    } else {
                        L.i(TAG, "requestRealNameAuthData, do not need real name auth.");
                        // 不需要实名认证，展示蜂窝卡流量续费卡片
                        requestIotCardData(devId, result.getIccid(), null);
                    }
                }

            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                // For IS_BLANK, a localized iccid-not-found text replaces the server message
                // before it goes to the callback or a toast.
                if (ERROR_CODE_ICCID_NOT_FOUND.equals(errorCode)) {
                    errorMessage = mContext.getString(R.string.thing_iot_card_iccid_not_found);
                }
                if (callback != null) {
                    callback.onError(errorCode, errorMessage);
                } else {
                    mView.showToast(errorMessage);
                }
            }
        });
    }

    @Override
    public void queryCertificationResult(final String iccid, String devId) {
        mModel.syncRealNameResult(iccid, devId, new IThingDataCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                // A null or false result counts as a failed certification: the user sees a toast
                // and is sent home.
                if (result == null || !result) {
                    mView.showToast(mContext.getString(R.string.thing_real_name_auth_failed));
                    backToHome();
                    return;
                }
                mView.showToast(mContext.getString(R.string.thing_auth_success));
                // Uses the stored mDevId rather than the devId argument, so card data is requested
                // for the device of the last requestRealNameAuthData call.
                requestIotCardData(mDevId, iccid, null);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                mView.showToast(mContext.getString(R.string.thing_real_name_auth_result_loss));
                backToHome();
            }
        });
    }

    @Override
    public void gotoCertification(String url) {
        L.v(TAG, "gotoCertification.");
        if (mContext == null) return;
        Bundle args = new Bundle();
        // The "Uri" extra carries the certification page URL taken from the auth data to the
        // real_name_certification route.
        args.putString("needTaken", "0");
        args.putString("Uri", url);
        String routeUrl = "real_name_certification";
        UrlRouter.execute(new UrlBuilder(mContext, routeUrl).putExtras(args));
    }

    @Override
    public void backToHome() {
        L.v(TAG, "backToHome.");
        if (mContext == null) return;
        UrlRouter.execute(mContext, "thingSmart://home");
    }


    @Override
    public boolean supportDataRecharge(String devId) {
        // Only the exact string "1" enables the feature, so null or any other value means
        // unsupported.
        String config = ProductConfigUtils.obtainProductConfig(devId, "iot_card_renewal");
        return TextUtils.equals(config, "1");
    }

    @Override
    public boolean needRealNameCertification(String devId) {
        String config = ProductConfigUtils.obtainProductConfig(devId, "real_name_certification");
        return TextUtils.equals(config, "1");
    }

    private void gotoDataRecharge(String originUrl) {
        L.v(TAG, "gotoDataRecharge.");
        Bundle bundle = new Bundle();
        bundle.putString("Uri", originUrl);
        // Opens the recharge URL through the "thingweb" route, passing the URL under "Uri".
        UrlBuilder builder = UrlRouter.makeBuilder(mContext, "thingweb", bundle);
        UrlRouter.execute(builder);
    }

    private String getUUid(String devId) {
        // An unknown device yields null, which makes requestValueAddedUrl return early.
        if (getDeviceInfo(devId) != null) {
            return getDeviceInfo(devId).getUuid();
        }
        return null;
    }

    @Override
    public DeviceBean getDeviceInfo(String devId) {
        return BusinessInjectManager.getInstance().getDeviceCoreCache().getDeviceBean(devId);
    }

    private long getCurrentHomeId() {
        AbsFamilyService mAbsFamilyService = (AbsFamilyService) MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());
        if (mAbsFamilyService != null) {
            return mAbsFamilyService.getCurrentHomeId();
        }
        return 0L;
    }

    /**
     * Unknown devices count as not shared.
     */
    private boolean isSharedDevice(String devId) {
        if (getDeviceInfo(devId) == null) {
            return false;
        }
        return getDeviceInfo(devId).getIsShare();
    }

    @Override
    public void onEvent(QueryCertificationEventModel model) {
        L.i(TAG, "onEvent, QueryCertificationEventModel received: " + mIccid + " devId:" + mDevId);
        // The event is ignored until requestRealNameAuthData has recorded both an iccid and a
        // device id.
        if (TextUtils.isEmpty(mIccid) || mContext == null || TextUtils.isEmpty(mDevId)) return;
        queryCertificationResult(mIccid, mDevId);
    }

    @Override
    public void onDestroy() {
        // Unregistering first means no later event can start a query on the destroyed model.
        ThingSdk.getEventBus().unregister(this);
        mModel.onDestroy();
    }
}

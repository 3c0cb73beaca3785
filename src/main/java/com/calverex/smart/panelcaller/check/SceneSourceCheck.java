/*
 * Fetches scene-specific panel UI info from the server when the launch bundle names a scene, then
 * resumes the chain with a device copy that carries it. onDeal interrupts with "1004" on a missing
 * device or empty devId. It passes on with 2 when no scene is given, the scene is "0", or a fetch
 * has already finished (mIsReady); otherwise it starts updateData and returns 0. The response
 * callback caches the result in secure preferences keyed by product id and scene, then either
 * calls updateUIInfoToNext, which hands a modified copy to deal, or interrupts. onCancel destroys
 * any pending request objects.
 */
package com.calverex.smart.panelcaller.check;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.android.sec.storage.ThingSecurityPreferenceGlobalUtil;
import com.calverex.smart.network.error.api.NetworkErrorHandler;
import com.calverex.smart.panelcaller.R;
import com.calverex.smart.panelcaller.api.IPanelCallerCallback;
import com.calverex.smart.panelcaller.bean.PanelInfoReqBean;
import com.calverex.smart.panelcaller.business.PanelBusiness;
import com.calverex.smart.panelcaller.utils.RNLog;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.UiInfo;
import com.calverex.smart.utils.NumberUtils;

public class SceneSourceCheck extends BaseClickDeal<DeviceBean> {

    private final static String TAG = "SceneSourceCheck";
    /**
     * Launch-bundle key whose value is a numeric string, later parsed with NumberUtils.toLong.
     */
    final static String SCENE_KEY = "scene";
    Bundle mLaunchBundle;
    Activity mActivity;
    Business mBusinessReq;
    /**
     * Set true by both callbacks, so once a fetch has finished, any later onDeal on this instance
     * passes on with 2 instead of fetching again.
     */
    boolean mIsReady;
    private PanelBusiness mPanelBusiness;

    public SceneSourceCheck(Activity activity, Bundle launchBundle, IPanelCallerCallback panelCallerCallback) {
        this.mLaunchBundle = launchBundle;
        this.mActivity = activity;
        this.mPanelBusiness = new PanelBusiness();
        this.panelCallerCallback = panelCallerCallback;
    }

    @Override
    public int onDeal(final DeviceBean bean) {
        if (bean == null || TextUtils.isEmpty(bean.getDevId())) {
            String msg = mActivity.getString(R.string.no_device_found);
            RNLog.e("error:", msg);
            onWaitingForNextInterrupted("1004", msg, null,true);
            return 4;
        }
        RNLog.i(TAG, "i18nTime = " + bean.getI18nTime());
        String scene;
        // Example: scene "3" with mIsReady false leads to a fetch; scene "0", an empty scene or a
        // missing bundle leads straight to 2.
        if (mIsReady || mLaunchBundle == null || TextUtils.isEmpty(mLaunchBundle.getString(SCENE_KEY))
                || "0".equals(mLaunchBundle.getString(SCENE_KEY))) {
            return 2;
        }

        scene = mLaunchBundle.getString(SCENE_KEY);

        // hasCache is always false from this call site, so a successful fetch always goes on
        // through updateUIInfoToNext.
        updateData(bean, scene, false);
        // 0 is returned while the request runs; one of the two callbacks finishes the step.
        return 0;
    }

    @Override
    public void onCancel() {
        RNLog.w(TAG, "onCancel");
        if (mBusinessReq != null) {
            mBusinessReq.onDestroy();
        }
        if (mPanelBusiness != null) {
            mPanelBusiness.onDestroy();
        }
    }

    /**
     * mLaunchBundle is non-null here because onDeal returned early otherwise. The request carries
     * the product id, the parsed scene and, only when non-empty, the "extension" string from the
     * launch bundle.
     */
    private void updateData(final DeviceBean bean, final String scene, final boolean hasCache) {
        RNLog.i(RNLog.TAG_PRE, TAG + " updateData---0");
        PanelInfoReqBean panelInfoReqBean = new PanelInfoReqBean();
        panelInfoReqBean.setPid(bean.getProductId());
        panelInfoReqBean.setScene(NumberUtils.toLong(scene));
        String extension = mLaunchBundle.getString("extension");
        if (!TextUtils.isEmpty(extension)) {
            panelInfoReqBean.setExtension(extension);
        }
        RNLog.i(RNLog.TAG_PRE, TAG + " updateData---1");
        mPanelBusiness.getPanelInfo(panelInfoReqBean, new Business.ResultListener<UiInfo>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, UiInfo uiInfo, String apiName) {
                RNLog.e(RNLog.TAG_PRE, TAG + " getPanelInfo onFailure");
                // Marked ready on failure too, so this instance will not fetch again afterwards.
                mIsReady = true;
                // The user sees a message mapped from the error code, while the raw code and
                // message go only into the log text.
                String uiMsg = NetworkErrorHandler.getErrorMessageByCode(mActivity, businessResponse.getErrorCode());
                onWaitingForNextInterrupted("1002", uiMsg, TAG + " getPanelInfo:errorCode=" + businessResponse.getErrorCode() + ",errorMessage=" + businessResponse.getErrorMsg(),true);
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, UiInfo uiInfo, String apiName) {
                RNLog.i(RNLog.TAG_PRE, TAG + " getPanelInfo success");
                mIsReady = true;
                String uiinfojsonstr = JSON.toJSONString(uiInfo);
                // Two cache entries are written. For product "p1" and scene "3", key "p1_3" holds
                // the UiInfo JSON and "p1_3_appRnVersion" holds its RN version.
                ThingSecurityPreferenceGlobalUtil.set(bean.getProductId() + "_" + scene, uiinfojsonstr);
                ThingSecurityPreferenceGlobalUtil.set(bean.getProductId() + "_" + scene + "_appRnVersion", uiInfo.getAppRnVersion());
                if (!hasCache) {
                    updateUIInfoToNext(bean, uiInfo);
                } else {
                    onWaitingForNextInterrupted("1002", null, TAG + " getPanelInfo: hasCache == true",true);
                }
            }
        });
    }

    /**
     * Copies the device through a fastjson serialize-and-parse round trip, so the setters below
     * change only the copy and not the caller's DeviceBean. appRnVersion is overridden only when
     * the fetched value is non-empty. The copy must have a ProductBean to receive the new UiInfo
     * before it is passed to deal.
     */
    public void updateUIInfoToNext(DeviceBean deviceBean, final UiInfo uiInfo) {
        String rnVersion = uiInfo.getAppRnVersion();
        DeviceBean deviceBean1 = JSON.parseObject(JSONObject.toJSON(deviceBean).toString(), DeviceBean.class);
        if (!TextUtils.isEmpty(rnVersion)) {
            deviceBean1.setAppRnVersion(rnVersion);
        }
        deviceBean1.getProductBean().setUiInfo(uiInfo);
        RNLog.i(RNLog.TAG_PRE, TAG + " updateUIInfoToNext  deal");
        deal(deviceBean1);
    }
}

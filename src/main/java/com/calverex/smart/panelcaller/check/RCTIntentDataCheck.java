/*
 * Decides whether a clicked device opens a React Native panel and, if so, launches it. onDeal
 * takes the UI info from the device's product, or from the PanelBean when
 * PanelCallerUtils.isExtraUi says so. With no UI info it interrupts with "1008". A type other than
 * "RN" is passed on with 2. Otherwise the launch and context bundles are packed into one Bundle
 * and handed to PanelCallerUtils.gotoRNActivity, with the group id left at -1 unless the second
 * constructor sets it.
 */
package com.calverex.smart.panelcaller.check;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.calverex.smart.panelcaller.PanelCallerLoadingActivity;
import com.calverex.smart.panelcaller.api.IPanelCallerCallback;
import com.calverex.smart.panelcaller.bean.PanelBean;
import com.calverex.smart.panelcaller.utils.RNLog;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.ProductBean;
import com.calverex.smart.sdk.bean.UiInfo;

public class RCTIntentDataCheck extends BaseClickDeal<DeviceBean> {
    private final static String TAG = "RCTIntentDataCheck";
    /**
     * Either bundle may be null; onDeal then leaves out the "extraInfo" or "panel_transmission"
     * entry rather than writing an empty one.
     */
    private Bundle mContextExtraData, mLaunchExtraData;
    private long mGroupId = -1;
    private Activity mActivity;
    private PanelBean mPanelBean;

    public RCTIntentDataCheck(Activity activity, Bundle launchExtraData, Bundle contextExtraData,PanelBean panelBean, IPanelCallerCallback panelCallerCallback) {
        mLaunchExtraData = launchExtraData;
        mContextExtraData = contextExtraData;
        mActivity = activity;
        mPanelBean = panelBean;
        this.panelCallerCallback = panelCallerCallback;
    }

    public RCTIntentDataCheck(Activity activity, Bundle launchExtraData, Bundle contextExtraData, long groupId,PanelBean panelBean, IPanelCallerCallback listener) {
        this(activity, launchExtraData, contextExtraData,panelBean, listener);
        mGroupId = groupId;
    }

    @Override
    public int onDeal(DeviceBean bean) {
        RNLog.i(TAG, "i18nTime = " + bean.getI18nTime());
        ProductBean productBean = bean.getProductBean() == null ? null : bean.getProductBean();
        UiInfo uiInfo = productBean == null ? null : productBean.getUiInfo();
        // The PanelBean's UI info wins whenever isExtraUi is true, even if the product has its own
        // UI info.
        uiInfo = PanelCallerUtils.isExtraUi(mPanelBean) ? mPanelBean.getUiInfo() : uiInfo;

        if (uiInfo == null) {
            RNLog.e(TAG, "error: uiInfo==null");
            onWaitingForNextInterrupted("1008", null, null,true);
            return 4;
        }
        // TextUtils.equals accepts a null type, which counts as not "RN" and is passed on with 2.
        if (!TextUtils.equals("RN", uiInfo.getType())) {
            RNLog.i(TAG, "uiInfo.getType() != RN");
            return 2;
        }
        Bundle extraData = new Bundle();
        if (mLaunchExtraData != null) {
            // "isTab" is lifted to the top level only when present, so a missing key is not
            // written as false; the whole launch bundle still travels nested under "extraInfo".
            if(mLaunchExtraData.containsKey("isTab")){
                extraData.putBoolean("isTab",mLaunchExtraData.getBoolean("isTab"));
            }
            extraData.putBundle("extraInfo", mLaunchExtraData);
        }
        if (mContextExtraData != null) {
            extraData.putBundle("panel_transmission",mContextExtraData);
        }
        // Reads the static flag at the moment of launch, so the RN side sees whatever state the
        // loading activity has set by then.
        extraData.putBoolean("has_pre_loading_showed", PanelCallerLoadingActivity.has_pre_loading_showed);
        PanelCallerUtils.gotoRNActivity(mActivity, bean, mGroupId,mPanelBean, extraData, panelCallerCallback);
        // 1 follows the launch; the other returns are 4 after an interrupt and 2 when the device
        // is left for another check.
        return 1;
    }

    @Override
    public void onCancel() {

    }
}

/*
 * Handles one click-deal step for a universal panel. The constructor stores the context, pid, i18n
 * time, callback and two optional bundles. onDeal returns 2 without launching anything unless the
 * UiInfo type is "RN". For "RN" it packs whichever bundles exist into a fresh Bundle and hands
 * everything to PanelCallerUtils.gotoUniversalRNActivity, then returns 1.
 */
package com.calverex.smart.panelcaller.check.universalpanel;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.panelcaller.api.IPanelCallerCallback;
import com.calverex.smart.panelcaller.check.BaseClickDeal;
import com.calverex.smart.panelcaller.check.PanelCallerUtils;
import com.calverex.smart.sdk.bean.UiInfo;

public class RCTUniversalIntentDataCheck extends BaseClickDeal<UiInfo> {


    private static final String TAG = "RCTUniversalIntentDataCheck";

    private Context context;

    private String mPid;
    private long mI18nTime;
    private Bundle mLaunchExtraData;
    private Bundle mContextExtraData;

    public RCTUniversalIntentDataCheck(Context context, String pid, long i18nTime, Bundle launchExtraData, Bundle contextExtraData, IPanelCallerCallback callback) {
        this.mLaunchExtraData = launchExtraData;
        this.mContextExtraData = contextExtraData;
        this.context = context;
        this.mPid = pid;
        this.mI18nTime = i18nTime;
        // panelCallerCallback is inherited from BaseClickDeal and is passed on unchanged when the
        // activity is launched.
        this.panelCallerCallback = callback;
    }

    @Override
    public void onCancel() {

    }

    @Override
    public int onDeal(UiInfo uiInfo) {
        // TextUtils.equals treats a null type as unequal, so a null type also returns 2.
        if (!TextUtils.equals("RN", uiInfo.getType())) {
            L.i(TAG, "uiInfo.getType() != RN");
            return 2;
        }
        // Each key is added only when its source bundle is non-null, so the receiver may see none,
        // one or both of "extraInfo" and "panel_transmission".
        Bundle bundle = new Bundle();
        if (mLaunchExtraData != null) {
            bundle.putBundle("extraInfo", mLaunchExtraData);
        }
        if (mContextExtraData != null) {
            bundle.putBundle("panel_transmission", mContextExtraData);
        }
        PanelCallerUtils.gotoUniversalRNActivity(context,mPid,mI18nTime,uiInfo,bundle,panelCallerCallback);
        return 1;
    }
}

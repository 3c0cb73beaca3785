/*
 * Screens a UiInfo before a universal panel is opened. A null UiInfo returns 4 with a log. The
 * native type "NA" also returns 4, after showing a short toast. "RN" and every other type,
 * including null, return 2.
 */
package com.calverex.smart.panelcaller.check.universalpanel;

import android.content.Context;
import android.text.TextUtils;

import com.calverex.smart.panelcaller.api.IPanelCallerCallback;
import com.calverex.smart.panelcaller.check.BaseClickDeal;
import com.calverex.smart.panelcaller.utils.RNLog;
import com.calverex.smart.sdk.bean.UiInfo;
import com.calverex.smart.utils.ToastUtil;

public class RNUniversalDownloadCheck extends BaseClickDeal<UiInfo> {

    private static final String TAG = "RNUniversalDownloadCheck";

    private static final String UI_TYPE_NATIVE = "NA";

    private Context context;

    public RNUniversalDownloadCheck(Context context,IPanelCallerCallback panelCallerCallback){
        this.context=context;
        this.panelCallerCallback = panelCallerCallback;
    }

    @Override
    public int onDeal(UiInfo uiInfo) {
        if(uiInfo==null){
            RNLog.e(TAG, "error: uiInfo == null");
            return 4;
        }
        // "RN" and unrecognised types return the same 2, so only null input and "NA" produce 4.
        if(TextUtils.equals("RN",uiInfo.getType())){
            return 2;
        }else if(TextUtils.equals(UI_TYPE_NATIVE,uiInfo.getType())){
            ToastUtil.shortToast(context, "native panel,version not support.");
            RNLog.e(TAG, "error: native panel,version not support.");
            return 4;
        }
        return 2;
    }

    @Override
    public void onCancel() {

    }
}

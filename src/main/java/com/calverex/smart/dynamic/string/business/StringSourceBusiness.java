/*
 * Asks the server for the current language resource for the app's language bucket and passes the
 * parsed ResourceUrlBean to a caller-supplied callback. The request runs asynchronously through
 * the inherited Business machinery, so results arrive later on the listener rather than as a
 * return value.
 */
package com.calverex.smart.dynamic.string.business;

import android.text.TextUtils;

import com.calverex.smart.android.base.ApiParams;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.dynamic.string.AppInfoHelper;
import com.calverex.smart.dynamic.string.bean.ResourceUrlBean;

public class StringSourceBusiness extends Business {

    private static final String LAN_GET_API = "thing.m.language.update";

    private static final String TAG = "StringSourceBusiness";

    public interface RequestCallback {
        void onGetLanguageBean(ResourceUrlBean languageBean);
    }

    public void getStringPatch(RequestCallback callback) {
        ApiParams apiParams = new ApiParams(LAN_GET_API, "2.0");
        String bucket = AppInfoHelper.getInstance().getLanguageBucket();
        // With no bucket the request is never sent and the callback is never invoked.
        if (TextUtils.isEmpty(bucket)) {
            L.i(TAG, "--language bucket-is-null-");
            return;
        }
        apiParams.putPostData("languageBucket", bucket);
        apiParams.putPostData("ruleVer", 1);
        apiParams.putPostData("codeAnonymization", true);
        apiParams.setSessionRequire(false);
        asyncRequest(apiParams, ResourceUrlBean.class, new Business.ResultListener<ResourceUrlBean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, ResourceUrlBean resourceUrlBean, String s) {
                // Failures are only logged; the callback is not called, so callers get no failure
                // signal.
                L.d(TAG, "-fail-businessResponse-" + businessResponse);
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, ResourceUrlBean resourceUrlBean, String s) {
                // A null callback is allowed and simply discards the result.
                if (callback != null) {
                    callback.onGetLanguageBean(resourceUrlBean);
                }
            }
        });
    }
}

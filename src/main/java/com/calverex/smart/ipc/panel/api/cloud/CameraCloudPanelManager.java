/*
 * Sends the user to a cloud-service page described by a JSON object, then reports the outcome
 * through a result listener. A lazily created singleton holds no state of its own.
 * jumpToCloudWebContainer reads "type" and "url". For type 1 or 2 it builds a router request and
 * signals success with the same JSON. Any other type, or any exception while reading or routing,
 * reports failure with error code "-1302".
 */
package com.calverex.smart.ipc.panel.api.cloud;

import android.content.Context;
import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.api.router.UrlBuilder;
import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.sdk.ThingSdk;

public class CameraCloudPanelManager {

    private static volatile CameraCloudPanelManager cacheManager;

    /**
     * Double-checked locking: the volatile field makes a thread that skips the lock see a fully
     * built instance.
     */
    public static CameraCloudPanelManager getInstance() {
        if (cacheManager == null) {
            synchronized (CameraCloudPanelManager.class) {
                if (cacheManager == null) {
                    cacheManager = new CameraCloudPanelManager();
                }
            }
        }
        return cacheManager;
    }

    /**
     * 跳转云服务地址
     */
    public void jumpToCloudWebContainer(Context mContext, JSONObject cloudUrlBeans, Business.ResultListener<JSONObject> callback) {
        BusinessResponse businessResponse = new BusinessResponse();
        try {
            // getInteger returns a boxed value, so a missing "type" key fails on unboxing, and so
            // does a null cloudUrlBeans; the catch below turns either into the "-1302" failure
            // callback.
            int type = cloudUrlBeans.getInteger("type");
            String url = cloudUrlBeans.getString("url");
            if (type == 1) {
                Bundle bundle = new Bundle();
                bundle.putString("bizOwner", "ipc");
                bundle.putString("Uri", url);
                Context context = mContext;
                // Only the type 1 branch falls back to the application context; the type 2 branch
                // passes mContext to the builder as given, even when null.
                if (mContext == null) {
                    context = ThingSdk.getApplication();
                }
                UrlBuilder urlBuilder = UrlRouter.makeBuilder(context, "thingweb", bundle);
                UrlRouter.execute(urlBuilder);
            } else if (type == 2) {
                Bundle bundle = new Bundle();
                bundle.putString("url", url);
                UrlBuilder builder = new UrlBuilder(mContext, "miniApp").putExtras(bundle);
                UrlRouter.execute(builder);
            } else {
                // Example: a type of 3 lands here and reports failure. The return stops onSuccess
                // from also being called for the same request.
                businessResponse.errorCode = "-1302";
                if (callback != null) {
                    callback.onFailure(businessResponse, null, "");
                }
                return;
            }

            if (null != callback) {
                callback.onSuccess(businessResponse, cloudUrlBeans, "");
            }
        } catch (Exception e) {
            businessResponse.errorCode = "-1302";

            if (null != callback) {
                callback.onFailure(businessResponse, null, "");
            }
        }
    }

}

/*
 * Plugin service that answers whether a device can be evaluated and opens the evaluation dialog
 * for it. The support check returns false at once for an empty id, a missing device plugin, an
 * unknown device, or a shared or virtual device. Only when none of these apply does it ask the
 * server for the device's config and read its isSupportEvaluate flag. The Business client for that
 * request is created on first need and kept until onDestroy releases it. Opening the page is
 * debounced against rapid repeat taps and delegated to a new EvaluationManager.
 */
package com.calverex.evaluation;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.calverex.evaluation.manager.EvaluationManager;
import com.calverex.evaluation.utils.CheckDoubleClick;
import com.calverex.sdk.core.PluginManager;
import com.calverex.smart.android.base.ApiParams;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.device.evaluation.plug.api.AbsDeviceEvaluationService;
import com.calverex.smart.device.evaluation.plug.api.IDeviceEvaluationCallback;
import com.calverex.smart.interior.api.IThingDevicePlugin;
import com.calverex.smart.sdk.bean.DeviceBean;

public class DeviceEvaluationService extends AbsDeviceEvaluationService {
    private static final String TAG = "DeviceEvaluationService";

    /**
     * Lazily created network client shared by all support checks of this service; it is null
     * before first use and after onDestroy.
     */
    private Business business;

    public DeviceEvaluationService() {
    }

    @Override
    public void isSupportEvaluation(String deviceId, IDeviceEvaluationCallback<Boolean> callback) {
        L.i(TAG, "getDeviceSupportEvaluation with deviceId: " + deviceId);
        if (TextUtils.isEmpty(deviceId)) {
            callback.onSuccess(false);
            return;
        }

        IThingDevicePlugin thingDevicePlugin = PluginManager.service(IThingDevicePlugin.class);
        if (thingDevicePlugin == null) {
            callback.onSuccess(false);
            L.w(TAG, "IThingDevicePlugin is null");
            return;
        }

        DeviceBean deviceBean = thingDevicePlugin.getThingSmartDeviceInstance().getDev(deviceId);
        if (deviceBean == null) {
            callback.onSuccess(false);
            L.w(TAG, "DeviceBean is null");
            return;
        }

        boolean isShared = deviceBean.getIsShare();
        boolean isVirtual = deviceBean.isVirtual();
        if (isShared || isVirtual) {
            callback.onSuccess(false);
            L.i(TAG, "device is shared or virtual");
            return;
        }

        // The config request is keyed by both the device id and the device's product id.
        ApiParams apiParams = new ApiParams("thing.m.app.dev.config.get", "1.0");
        apiParams.putPostData("devId", deviceId);
        apiParams.putPostData("productId", deviceBean.getProductId());

        if (business == null) {
            business = new Business();
        }
        business.asyncRequest(apiParams, new Business.ResultListener<JSONObject>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, JSONObject bizResult, String apiName) {
                // Server or network failures are passed on as the response's error code and
                // message rather than being turned into a false result.
                callback.onFailure(bizResponse.errorCode, bizResponse.errorMsg);
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, JSONObject bizResult, String apiName) {
                try {
                    boolean isSupportEvaluation = false;
                    if (bizResult != null) {
                        // Fastjson's getIntValue yields 0 for a missing key, so only an explicit 1
                        // counts as supported; 0 or 2, for example, both give false.
                        int isSupportEvaluate = bizResult.getIntValue("isSupportEvaluate");
                        isSupportEvaluation = isSupportEvaluate == 1;
                    }
                    callback.onSuccess(isSupportEvaluation);
                } catch (Exception e) {
                    // A result that cannot be read is reported as unsupported rather than as a
                    // failure.
                    callback.onSuccess(false);
                }
            }
        });
    }

    @Override
    public void goToDeviceEvaluationPage(Context context, String deviceId) {
        if (TextUtils.isEmpty(deviceId)) {
            L.w(TAG, "routeToDeviceEvaluationPage failed because deviceId is empty");
            return;
        }
        // Rapid repeat calls are dropped, so a double tap does not open the dialog twice.
        if (CheckDoubleClick.isFastDoubleClick()) return;
        EvaluationManager evaluationManager = new EvaluationManager(context, deviceId);
        evaluationManager.openEvaluationDialog();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (business != null) {
            business.onDestroy();
            // Nulling the field lets a later isSupportEvaluation call create a fresh client.
            business = null;
        }
    }
}

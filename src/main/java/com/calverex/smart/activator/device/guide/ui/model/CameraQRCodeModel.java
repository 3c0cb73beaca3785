/*
 * Builds a camera activator from the Wi-Fi SSID, password and pairing token, then asks it to
 * generate a pairing QR code URL. The activator's listener reports only the QR code outcome to the
 * caller's IResultResponse. On success the caller gets the URL string, and on failure it gets the
 * error code and message.
 */
package com.calverex.smart.activator.device.guide.ui.model;

import com.calverex.smart.activator.core.kit.ThingActivatorDeviceCoreKit;
import com.calverex.smart.activator.core.kit.listener.IResultResponse;
import com.calverex.smart.home.sdk.builder.ThingCameraActivatorBuilder;
import com.calverex.smart.sdk.api.IThingCameraDevActivator;
import com.calverex.smart.sdk.api.IThingSmartCameraActivatorListener;
import com.calverex.smart.sdk.bean.DeviceBean;

public class CameraQRCodeModel implements ICameraQRCodeModel {
    @Override
    public void createQRCodeUrl(String ssid, String pass, String token, final IResultResponse callBack) {
        // The activator is held only in a local variable, so nothing here can cancel or reuse it
        // after createQRCode has been called.
        IThingCameraDevActivator mThingActivator = ThingActivatorDeviceCoreKit.INSTANCE
                .getActivatorInstance()
                .newCameraDevActivator(new ThingCameraActivatorBuilder()
                        .setSsid(ssid)
                        .setPassword(pass)
                        .setToken(token)
                        .setListener(new IThingSmartCameraActivatorListener() {
                            @Override
                            public void onQRCodeSuccess(String qrcodeUrl) {
                                callBack.onSuccess(qrcodeUrl);
                            }

                            @Override
                            public void onError(String errorCode, String errorMsg) {
                                callBack.onError(errorCode, errorMsg);
                            }

                            // Activation results are ignored here. This model only produces the QR
                            // code URL, and the search-result flow opened by the presenter handles
                            // activation.
                            @Override
                            public void onActiveSuccess(DeviceBean devResp) {

                            }
                        }));
        mThingActivator.createQRCode();
    }
}

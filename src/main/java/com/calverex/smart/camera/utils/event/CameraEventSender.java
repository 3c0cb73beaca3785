/*
 * Builds one CameraNotifyModel per call and posts it on the SDK's event bus for CameraNotifyEvent
 * subscribers. The two methods differ only in status and payload.
 */
package com.calverex.smart.camera.utils.event;

import com.calverex.smart.android.base.ThingSmartSdk;
import com.calverex.smart.camera.utils.event.model.CameraNotifyModel;

/**
 * Posts camera results on the event bus as {@link CameraNotifyModel}s.
 */
public final class CameraEventSender {
    private CameraEventSender() {
    }

    public static void sendSuccessEvent(String devId, CameraNotifyModel.ACTION action, CameraNotifyModel.SUB_ACTION subAction,
                                        Object value, int hashCode) {
        // hashCode passes through unchanged so subscribers can match the result to whoever asked;
        // the error fields stay null.
        CameraNotifyModel model = new CameraNotifyModel(devId, action, subAction, CameraNotifyModel.SUCCESS, hashCode);
        model.setObj(value);
        ThingSmartSdk.getEventBus().post(model);
    }

    public static void sendFailEvent(String devId, CameraNotifyModel.ACTION action, CameraNotifyModel.SUB_ACTION subAction,
                                     String errorCode, String errorMsg, int hashCode) {
        CameraNotifyModel model = new CameraNotifyModel(devId, action, subAction, CameraNotifyModel.FAIL, hashCode);
        // obj stays null on failures; only the code and the message are set.
        model.setError(errorCode, errorMsg);
        ThingSmartSdk.getEventBus().post(model);
    }
}

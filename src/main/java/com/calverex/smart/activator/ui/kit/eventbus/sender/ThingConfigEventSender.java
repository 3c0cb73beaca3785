/*
 * Static helpers that each wrap their arguments in one event model object and hand it to the send
 * method inherited from EventSender, so callers never build the models themselves. The page-change
 * pair, the QR pair and the close-page pair differ only in which model constructor they pick.
 */
package com.calverex.smart.activator.ui.kit.eventbus.sender;

import android.os.Bundle;

import com.calverex.smart.activator.ui.kit.eventbus.model.ActivityCloseEventModel;
import com.calverex.smart.activator.ui.kit.eventbus.model.DevConfigSuccessUpdateEventModel;
import com.calverex.smart.activator.ui.kit.eventbus.model.DevConfigSwitchFragmentEventModel;
import com.calverex.smart.activator.ui.kit.eventbus.model.JsBridgeEventModel;
import com.calverex.smart.activator.ui.kit.eventbus.model.QRCodeScanConfigEventModel;
import com.calverex.smart.activator.ui.kit.eventbus.model.StopAutoScanEventModel;
import com.calverex.stencil.event.EventSender;

import java.util.List;

/**
 * Event sender of device config
 */
public class ThingConfigEventSender extends EventSender {

    public static void sendDevConfigChangePage(int status) {
        send(new DevConfigSwitchFragmentEventModel(status));
    }

    /**
     * The bundle travels inside the event; its entries should use the EXTRA_KEY_* names from
     * DevConfigSwitchFragmentEventModel so receivers can read them.
     */
    public static void sendDevConfigChangePage(int status, Bundle bundle) {
        send(new DevConfigSwitchFragmentEventModel(status, bundle));
    }

    public static void sendDevConfigSuccessUpdate() {
        send(new DevConfigSuccessUpdateEventModel());
    }

    public static void sendJsBridgeEvent(String activityName) {
        send(new JsBridgeEventModel(activityName));
    }

    public static void sendQRCodeScanConfigEvent(int mode, String uuid) {
        send(new QRCodeScanConfigEventModel(mode, uuid));
    }

    /**
     * Sends the same model type as the QR code event, but through the three-argument constructor
     * that also records the mac.
     */
    public static void sendQRBlueScanConfigEvent(int mode, String uuid, String mac) {
        send(new QRCodeScanConfigEventModel(mode, uuid, mac));
    }

    /**
     * 关闭指定页面
     *
     * @param classNameList 页面类名
     */
    public static void sentCloseOtherPageEvent(List<String> classNameList) {
        send(new ActivityCloseEventModel(classNameList));
    }

    /**
     * Builds the close event from a single type string instead of a list of class names, which
     * selects the other ActivityCloseEventModel constructor.
     */
    public static void sentCloseAllPageEvent(String type) {
        send(new ActivityCloseEventModel(type));
    }

    /**
     * 发送停止自动扫描事件
     */
    public static void sendStopAutoScanEvent(String from) {
        send(new StopAutoScanEventModel(from));
    }

}

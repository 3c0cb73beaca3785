/*
 * Static helper that wraps panel events in model objects and posts them on the SDK event bus. Each
 * public method builds exactly one model and routes it through send. The private constructor keeps
 * the class from being instantiated.
 */
package com.calverex.smart.panelcaller.event;

import com.calverex.smart.android.base.ThingSmartSdk;
import com.calverex.smart.panelcaller.event.type.PaneOpenEventModel;
import com.calverex.smart.panelcaller.event.type.PanelLoadCancelEventModel;
import com.calverex.smart.panelcaller.event.type.PanelPreLoadErrorEventModel;

/**
 * 发送事件工具类
 */
public final class EventSender {

    private EventSender() {

    }

    /**
     * 发送面板取消事件
     */
    public static void sendPanelCancelEvent() {
        send(new PanelLoadCancelEventModel());
    }

    /**
     * 通知面板被打开
     *
     * @param devId   设备id
     * @param groupId 群组id
     */
    public static void notifyPanelOpen(String devId, long groupId) {
        send(new PaneOpenEventModel(devId, groupId));
    }

    /**
     * Carries the error code, the message for the UI and whether a retry button should be shown,
     * all inside one preload-error model.
     */
    public static void sendRreLoadErrorEvent(String code, String uiMsg, boolean showRetryButton) {
        send(new PanelPreLoadErrorEventModel(code, uiMsg, showRetryButton));
    }

    /**
     * Single posting point for all three events, so every event goes to the same ThingSmartSdk
     * bus.
     */
    private static void send(Object event) {
        ThingSmartSdk.getEventBus().post(event);
    }
}

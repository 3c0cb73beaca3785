package com.calverex.stencil.event;

import com.calverex.smart.sdk.ThingSdk;
import com.calverex.stencil.event.type.DevControlPanelEventModel;
import com.calverex.stencil.event.type.PageCloseEventModel;

/**
 * Posts the bundles' events on the app's event bus; the bundles' senders build on it.
 */
public class EventSender {

    public static void send(Object event) {
        ThingSdk.getEventBus().post(event);
    }

    /** Asks the pages open under the current one to close (PageCloseEvent listeners). */
    public static void closeBeforeActivity() {
        send(new PageCloseEventModel());
    }

    /** Asks for the device's control panel to be opened (DevControlPanelEventModel listeners). */
    public static void sendDevControlPanelOpenedEvent(String devId) {
        send(new DevControlPanelEventModel(devId));
    }
}

package com.calverex.stencil.event;

import com.calverex.smart.sdk.ThingSdk;

/**
 * Posts the bundles' events on the app's event bus; the bundles' senders build on it.
 */
public class EventSender {

    public static void send(Object event) {
        ThingSdk.getEventBus().post(event);
    }
}

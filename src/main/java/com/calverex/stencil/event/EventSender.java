package com.calverex.stencil.event;

import com.calverex.smart.sdk.ThingSdk;
import com.calverex.stencil.event.type.PageCloseEventModel;

/**
 * Posts the bundles' events on the app's event bus; the bundles' senders build on it.
 */
public class EventSender {

    public static void send(Object event) {
        ThingSdk.getEventBus().post(event);
    }

    /** Closes the pages opened before the current one (e.g. a removed device's panel). */
    public static void closeBeforeActivity() {
        send(new PageCloseEventModel());
    }
}

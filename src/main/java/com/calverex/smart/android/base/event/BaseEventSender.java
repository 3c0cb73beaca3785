package com.calverex.smart.android.base.event;

import com.calverex.smart.sdk.ThingBaseSdk;

/** Posts an event on the SDK event bus; the senders of the bundles extend it. */
public class BaseEventSender {
    protected static void send(Object event) {
        ThingBaseSdk.getEventBus().post(event);
    }
}

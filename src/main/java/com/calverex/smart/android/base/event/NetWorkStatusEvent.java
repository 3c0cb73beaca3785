package com.calverex.smart.android.base.event;

/**
 * Subscriber to network changes on the SDK event bus.
 */
public interface NetWorkStatusEvent {
    void onEvent(NetWorkStatusEventModel eventModel);
}

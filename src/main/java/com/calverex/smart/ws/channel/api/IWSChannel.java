package com.calverex.smart.ws.channel.api;

import com.calverex.smart.ws.channel.api.bean.WSChannelData;

import com.calverex.smart.ws.channel.api.listener.IWSChannelListener;

/**
 * The websocket channel: its status (2 connected, 3 failed), connecting, and who hears its messages
 * and status changes.
 */
public interface IWSChannel {
    int getStatus();

    void connect();

    /** Sends a message; false when the channel could not take it. */
    boolean send(WSChannelData data);

    void add(IWSChannelListener listener);

    void remove(IWSChannelListener listener);
}

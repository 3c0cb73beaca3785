package com.calverex.smart.ws.channel.api.listener;

import com.calverex.smart.ws.channel.api.bean.WSChannelMessage;

import java.nio.ByteBuffer;

/**
 * Hears the channel: its messages (parsed or raw) and its status changes.
 */
public interface IWSChannelListener {
    void didReceiveMessage(WSChannelMessage message);

    void didReceiveMessage(ByteBuffer byteBuffer);

    void statusChanged(int status, String errorCode, String errorMsg);
}

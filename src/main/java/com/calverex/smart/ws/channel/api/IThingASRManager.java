package com.calverex.smart.ws.channel.api;

import com.calverex.smart.ws.channel.api.listener.IThingASRListener;

import java.util.Map;

/**
 * Speech recognition over the websocket channel: set up for a home and an audio format, created on
 * the channel, then started and stopped; its listeners hear the recognised text.
 */
public interface IThingASRManager {
    void init(IWSChannel channel, long homeId, int sampleRate, int channels, int codec);

    boolean create();

    boolean isActive();

    boolean startDetect(Map<String, String> options);

    void stopDetect();

    void addListener(IThingASRListener listener);

    void removeListener(IThingASRListener listener);

    void dispose();
}

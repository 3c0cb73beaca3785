package com.calverex.smart.ws.channel.api;

import com.calverex.smart.api.service.MicroService;

/**
 * The AI assistant's websocket channel bundle: the app's one channel to the cloud.
 */
public abstract class WSChannelService extends MicroService {
    public abstract IWSChannel getWSChannel();

    /** A new speech recognition instance on the channel. */
    public abstract IThingASRManager newAsrManager();
}

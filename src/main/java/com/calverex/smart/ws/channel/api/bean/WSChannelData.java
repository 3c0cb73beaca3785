/*
 * Holds one outgoing channel message for IWSChannel.send; every field is final and set only by the
 * constructor, so a built message exposes getters and no setters.
 */
package com.calverex.smart.ws.channel.api.bean;

import java.util.Map;

/**
 * A message to send on the channel: its request and session, type (e.g. TEXT), payload, home and
 * options.
 */
public class WSChannelData {
    private final String requestId;
    private final String session;
    private final String type;
    private final byte[] data;
    /**
     * Boxed, so a message can carry no home at all (null) rather than a home id of 0.
     */
    private final Long homeId;
    /**
     * A raw map: this class fixes neither key nor value types, unlike the String-to-String options
     * of a received message.
     */
    private final Map options;

    public WSChannelData(String requestId, String session, String type, byte[] data, Long homeId, Map options) {
        this.requestId = requestId;
        this.session = session;
        this.type = type;
        this.data = data;
        this.homeId = homeId;
        this.options = options;
    }

    public String getRequestId() { return requestId; }
    public String getSession() { return session; }
    public String getType() { return type; }
    public byte[] getData() { return data; }
    public Long getHomeId() { return homeId; }
    public Map getOptions() { return options; }
}

/*
 * A mutable holder for one message received from the cloud, as handed to
 * IWSChannelListener.didReceiveMessage; every field starts null and changes only through its
 * setter.
 */
package com.calverex.smart.ws.channel.api.bean;

import java.util.Map;

/**
 * A message the channel received from the cloud.
 */
public class WSChannelMessage {
    private String code;
    private String message;
    private String requestId;
    /**
     * Boxed, so a message without a home reads back as null, not 0.
     */
    private Long homeId;
    /**
     * Typed String to String, unlike the raw options map of an outgoing WSChannelData.
     */
    private Map<String, String> options;
    private byte[] data;

    public String getCode() { return code; }
    public void setCode(String code) { this.code = code; }
    public String getMessage() { return message; }
    public void setMessage(String message) { this.message = message; }
    public String getRequestId() { return requestId; }
    public void setRequestId(String requestId) { this.requestId = requestId; }
    public Long getHomeId() { return homeId; }
    public void setHomeId(Long homeId) { this.homeId = homeId; }
    public Map<String, String> getOptions() { return options; }
    public void setOptions(Map<String, String> options) { this.options = options; }
    /** The payload (an assistant answer is a protobuf Result). */
    public byte[] getData() { return data; }
    public void setData(byte[] data) { this.data = data; }
}

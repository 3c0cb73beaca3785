package com.calverex.smart.plugin.tunidevicecontrolmanager.bean;

/** A message of the MQTT transfer channel: its topic and data. */
public class MQTransferDataBean {
    private String topic;
    private byte[] data;

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }
}

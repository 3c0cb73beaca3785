// Stand-in for the MQTT SDK's message bean: a message the cloud pushes to the app (protocol number
// and JSON data).
package com.calverex.smart.android.mqtt;

import com.alibaba.fastjson.JSONObject;

public class MqttMessageBean {
    private final int protocol;
    private final JSONObject data;
    /** the id the message is about (the device id for device messages), and whether the cloud (not a
     * device on the LAN) sent it */
    private String dataId;
    private boolean fromCloud = true;

    public MqttMessageBean(int protocol, JSONObject data) {
        this(protocol, data, null);
    }

    public MqttMessageBean(int protocol, JSONObject data, String dataId) {
        this.protocol = protocol;
        this.data = data;
        this.dataId = dataId;
    }

    public int getProtocol() {
        return protocol;
    }

    public JSONObject getData() {
        return data;
    }

    public String getDataId() {
        return dataId;
    }

    public void setDataId(String dataId) {
        this.dataId = dataId;
    }

    public boolean isFromCloud() {
        return fromCloud;
    }

    public void setFromCloud(boolean fromCloud) {
        this.fromCloud = fromCloud;
    }
}

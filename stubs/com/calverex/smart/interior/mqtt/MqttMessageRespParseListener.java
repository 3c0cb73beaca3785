// Stand-in for the SDK's MQTT message listener: hears each message the broker delivers to the app.
package com.calverex.smart.interior.mqtt;

import com.alibaba.fastjson.JSONObject;

public interface MqttMessageRespParseListener {
    String[] getTopicSuffix();

    String getLocalKey(String topicId);

    boolean isDataUpdated(String devId, int first, int second);

    void onMqttDpReceivedSuccess(String topicId, int protocol, JSONObject receiveData);

    void onMqttDpReceivedError(String topicId, String errorCode, String errorMsg);
}

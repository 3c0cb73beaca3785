/*
 * Builds raw MQTT commands for a mesh gateway and sends them through the SDK channel with protocol
 * 28. Every payload has the shape {"code":100,"data":{"type":...}}. Connect and disconnect first
 * read the node ids, and for connect a timeout, from the loose parameter map. When no node id
 * survives parsing they report an error and send nothing. The enum gives a single shared instance.
 */
package com.calverex.smart.bluet.gw.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.sdk.api.IResultCallback;

import java.util.HashMap;
import java.util.List;

/**
 * Gateway Service
 */
public enum  GatewayServiceExecutor {

    INSTANCE;

    public final static int MQTT_PROTOCOL_RAW = 28;

    private final static int HEART_BEAT_TIME = 60*1000;

    private final static String TAG = "GatewayServiceExecutor" ;

    /**
     * 发送Mesh网关心跳指令。
     * @param devId gateway id
     * @param callback report trigger status
     */
    public void sendGatewayHeartBeat(String devId, IResultCallback callback) {
        // Heartbeat payload carries only the type and is sent whatever the callback; a null
        // callback is handed on unchanged.
        HashMap payloadMap  = new HashMap<String, Object>();
        HashMap<String, String> dataMap = new HashMap<>();
        dataMap.put("type", "HEARTBEAT");
        payloadMap.put("code", 100);
        payloadMap.put("data", dataMap);
        // do send.
        ThingHomeSdk.getMqttChannelInstance().sendDeviceMqttMessage(devId, payloadMap, MQTT_PROTOCOL_RAW, callback);
    }


    /**
     * Mesh 连接链接
     * @param devId gateway id
     * @param map params
     * @param callback report connect trigger status
     */
    public void sendGatewayConnectTask(String devId, HashMap<String, Object> map, IResultCallback callback) {
        L.d(TAG, "sendConnectTask() called with: devId = [" + devId + "], data = " + map);
        // Zero means no timeout was given and keeps "timeout" out of the payload.
        int connectTimeout  = 0; // key_timeout
        List<String> nodeArray = null;
        if (map != null) {
            try {
                if (map.containsKey("key_nodeId_list")) {
                    // The value is turned into text and parsed as a JSON array, so a string such
                    // as ["n1","n2"] yields two ids.
                    nodeArray = JSONArray.parseArray(String.valueOf(map.get("key_nodeId_list")), String.class);
                }
                if (map.containsKey("key_timeout")) {
                    // Works only when the value is an Integer. Otherwise the cast throws, the
                    // catch below swallows it, and the timeout stays 0. The node ids already
                    // parsed above are kept.
                    connectTimeout = (int) map.get("key_timeout");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        HashMap payloadMap = new HashMap<String, Object>();
        HashMap<String, Object> dataMap = new HashMap<>();
        dataMap.put("type", "CONNECT");

        if (nodeArray!=null&&nodeArray.size()>0) {
            // Connect sends the ids as a real JSON array inside data.
            dataMap.put("nodeId", nodeArray);
            if(connectTimeout!=0) {
                dataMap.put("timeout", connectTimeout);
            }
            payloadMap.put("code", 100);
            payloadMap.put("data", dataMap);
            // do send.
            ThingHomeSdk.getMqttChannelInstance().sendDeviceMqttMessage(devId, payloadMap, MQTT_PROTOCOL_RAW, callback);
        } else {
            if (callback != null) {
                // Error is reported only when a callback exists; nothing is sent either way.
                callback.onError("error", "nodeId list is empty");
            }
        }
    }

    /**
     * Mesh 断开链接
     * @param devId gatewayId
     * @param map params
     * @param callback report disconnect trigger status
     */
    public void sendGatewayDisconnectTask(String devId, HashMap<String, Object> map, IResultCallback callback) {
        List<String> nodeArray = null;
        if (map != null) {
            try {
                if (map.containsKey("key_nodeId_list")) {
                    nodeArray = JSONArray.parseArray(String.valueOf(map.get("key_nodeId_list")), String.class);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        HashMap<String, Object> payloadMap  = new HashMap<>();
        HashMap<String, Object> dataMap = new HashMap<>();
        dataMap.put("type", "DISCONNECT");
        if (nodeArray!=null&&nodeArray.size()>0) {
            // Unlike connect, disconnect sends the ids as one JSON string. ["n1","n2"] becomes the
            // string "[\"n1\",\"n2\"]" under "nodeId".
            String listJson = JSON.toJSONString(nodeArray);

            dataMap.put("nodeId", listJson);
            payloadMap.put("code", 100);
            payloadMap.put("data", dataMap);
            // do send.
            ThingHomeSdk.getMqttChannelInstance().sendDeviceMqttMessage(devId, payloadMap, MQTT_PROTOCOL_RAW, callback);
        } else {
            if (callback != null) {
                // Same empty-list handling as connect, including a missing or unparsable list.
                callback.onError("error", "nodeId list is empty");
            }
        }
    }


}

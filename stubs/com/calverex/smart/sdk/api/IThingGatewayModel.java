// Stand-in for the device SDK's model of a gateway: its local (Zigbee/LAN) scenes. Gateways are
// devices; no gateway is reachable here, so every call answers the callback's error.
package com.calverex.smart.sdk.api;

import java.util.List;

public interface IThingGatewayModel {
    void addZigBeeScene(List<String> cids, String gid, String sid, IResultCallback callback);

    void removeZigBeeScene(List<String> cids, String gid, String sid, IResultCallback callback);

    void localSceneExecuteNew(String sceneId, IResultCallback callback);

    void sceneExecuteMqtt(String sceneId, IResultCallback callback);

    void localSceneExecute(String gid, String sid, IResultCallback callback);
}

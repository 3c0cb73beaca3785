// Stand-in for the device SDK's Zigbee group handle (groups kept by a Zigbee gateway; no gateway on this host).
package com.calverex.smart.sdk.api;

public interface IThingZigbeeGroup {
    void addDeviceToGroup(String gwId, java.util.List<String> devIds, String localId,
                          com.calverex.smart.home.sdk.callback.IThingResultCallback<com.calverex.smart.sdk.bean.ZigbeeGroupCreateResultBean> callback);

    void delDeviceToGroup(String gwId, java.util.List<String> devIds, String localId,
                          com.calverex.smart.home.sdk.callback.IThingResultCallback<com.calverex.smart.sdk.bean.ZigbeeGroupCreateResultBean> callback);

    void updateGroupDeviceList(long homeId, java.util.List<String> devIds, IResultCallback callback);
}

// Stand-in for the device SDK's handle of one device group.
package com.calverex.smart.sdk.api;

public interface IThingGroup {
    /** Sends the dps to every device of the group. */
    void publishDps(String dps, IResultCallback callback);

    /** Sends the dps, keyed by dp code, to every device of the group. */
    void publishDpCodes(java.util.Map<String, Object> dpCodes, IResultCallback callback);

    void registerGroupListener(IGroupListener listener);

    void unRegisterGroupListener();

    /** Drops the handle's listeners. */
    void onDestroy();

    void dismissGroup(IResultCallback callback);

    void renameGroup(String name, IResultCallback callback);

    /** Makes these devices the group's members. */
    void updateDeviceList(java.util.List<String> devIds, IResultCallback callback);

    /** Makes this device a member too. */
    void addDevice(String devId, IResultCallback callback);

    /** Takes this device out of the group. */
    void removeDevice(String devId, IResultCallback callback);
}

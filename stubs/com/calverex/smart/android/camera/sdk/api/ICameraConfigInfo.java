// Stand-in for the camera SDK's per-device camera configuration (taken from the device's P2P
// handshake, which does not happen here).
package com.calverex.smart.android.camera.sdk.api;

public interface ICameraConfigInfo {
    /** The largest zoom the camera's picture may be shown at. */
    float getMaxScaleFactor();

    /** The handshake's configuration as JSON (its "skill": the camera's abilities); null if none. */
    default String getRawDataJsonStr() {
        return null;
    }

    /** The clarity the camera streams by default; -1 when its handshake names none. */
    default int getDefaultDefinition() {
        return -1;
    }

    /** Whether the camera's stream holds several pictures (a panorama and a lens); the handshake says, none here. */
    default boolean isSupportVideoSegmentation() {
        return false;
    }

    /** How the stream's pictures are split; null when it is not. */
    default com.calverex.smart.camera.camerasdk.bean.ThingVideoSplitInfo getCameraVideoSegmentationModel() {
        return null;
    }

    /** Whether the talk may switch between one-way and two-way; the handshake says, none here. */
    default boolean isSupportChangeTalkBackMode() {
        return false;
    }

    /** The camera's abilities: its skills as a DeviceAbilityBean; an error when the camera has none. */
    default void queryDeviceAbility(String devId, com.calverex.smart.sdk.api.IThingDataCallback<com.calverex.smart.camera.ipccamerasdk.bean.DeviceAbilityBean> callback) {
        com.alibaba.fastjson.JSONObject raw = getRawDataJsonStr() == null ? null : com.alibaba.fastjson.JSON.parseObject(getRawDataJsonStr());
        String skill = raw == null ? null : raw.getString("skill");
        if (skill == null) {
            callback.onError("-1", "no abilities of " + devId);
        } else {
            callback.onSuccess(com.alibaba.fastjson.JSON.parseObject(skill, com.calverex.smart.camera.ipccamerasdk.bean.DeviceAbilityBean.class));
        }
    }
}

package com.calverex.smart.scene.api.service;

import com.calverex.smart.scene.model.action.SceneAction;
import com.calverex.smart.scene.model.condition.SceneCondition;
import com.calverex.smart.scene.api.IResultCallback;
import com.calverex.smart.scene.model.device.StandardSceneInfo;
import com.calverex.smart.scene.model.edit.SceneStyle;
import com.calverex.smart.scene.model.ext.BannerList;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.GroupBean;

import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function4;

/**
 * The devices and groups scenes act on: lookups, dp checks, direct dp execution, Zigbee scene ids
 * on gateways, device listeners and the geofences of automations.
 */
public interface IExtService {
    DeviceBean getDevice(String deviceId);

    GroupBean getGroupDevice(long groupId);

    List<DeviceBean> getGroupDevices(long groupId);

    String getDeviceCommunication(String deviceId);

    String getDeviceNodeId(String deviceId);

    boolean isModeWR(String devId, Map<String, Object> executorProperty);

    boolean isDeviceDpOk(String devId, Map<String, Object> executorProperty);

    boolean groupHasDevice(SceneAction action, String deviceId);

    void executeDeviceDp(SceneAction action);

    void addGidSid(List<String> cids, StandardSceneInfo sidGid);

    void clearGidSid(List<String> cids, StandardSceneInfo sidGid);

    void registerDeviceListener(String deviceId, Function2<String, String, Unit> listener);

    void unRegisterDevListener(String deviceId);

    void registerGwMqttListener(Function4<Integer, String, List<String>, List<Integer>, Unit> listener);

    void unRegisterGwMqttListener();

    /** Watches the place of an automation's geofence condition (entity id: the geofence's id). */
    void addGeofence(SceneCondition condition);

    void removeGeofence(String geofenceId);

    /** Registers the watched geofences again (after the scene list changed). */
    void resetGeofence();

    void removeAllGeofence();

    /** The guide banners of the scene page, from the cloud. */
    void getGuideBannerAll(IResultCallback<BannerList> callback);

    /** The scene icons and colours to choose from, from the cloud. */
    void getSceneStyle(IResultCallback<SceneStyle> callback);
}

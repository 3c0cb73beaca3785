package com.calverex.smart.scene.api.service;

import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.bean.BatchExecutionDps;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Running scenes: a scene on the cloud or on a gateway, or dp commands straight to devices, groups
 * and mesh nodes, and listening for what they report back.
 */
public interface IExecuteService {
    /** The cloud runs the scene's actions. */
    void executeSceneOnCloud(String sceneId, IResultCallback callback);

    /** dps: JSON object of dp id to value. */
    void publishDps(String deviceId, String dps, IResultCallback callback);

    /** Sends each device's dps in one batch, each retried up to retryCount times. */
    void batchExecuteDeviceDps(List<BatchExecutionDps> batchExecutionDpsList, int retryCount);

    /** An infrared sub device's command through its infrared gateway. */
    void infraredPublishDps(String infraGwId, String subDeviceId, String actionDps, String reportDps, IResultCallback callback);

    void groupPublishDps(long groupId, String dps, IResultCallback callback);

    void meshDevicePublishDps(String meshId, String nodeId, String pcc, String dps, IResultCallback callback);

    void sigMeshDevicePublishDps(String meshId, String nodeId, String pcc, String dps, IResultCallback callback);

    void meshGroupPublishDps(String meshId, String localId, String category, String dps, IResultCallback callback);

    void sigMeshGroupPublishDps(String meshId, String localId, String category, String dps, IResultCallback callback);

    /** A gateway runs its local scene, over the LAN, or over MQTT. */
    void executeLocalSceneNew(String gatewayId, String sceneId, IResultCallback callback);

    void executeSceneMqtt(String gatewayId, String sceneId, IResultCallback callback);

    /** A Zigbee gateway runs its standard scene (group id, scene id). */
    void executeLocalScene(String gatewayId, String gid, String sid, IResultCallback callback);

    /** listener gets the group id and the dps the group reported. */
    void registerGroupListener(long groupId, Function2<Long, String, Unit> listener);

    void unRegisterGroupListener(long groupId);

    void unRegisterDevListener(String deviceId);

    void unRegisterMeshDevListener(String meshId);

    void unRegisterSigMeshDevListener(String meshId);

    /** callback hears the account's scene changes (added, updated, deleted, enabled, disabled); one at a time. */
    void registerDeviceMqttListener(SceneChangeCallback callback);

    void unRegisterDeviceMqttListener();
}

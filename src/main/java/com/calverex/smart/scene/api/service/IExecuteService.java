package com.calverex.smart.scene.api.service;

import com.calverex.smart.sdk.api.IResultCallback;

/**
 * Running scenes: a scene on the cloud, or a dp command straight to a device.
 */
public interface IExecuteService {
    /** The cloud runs the scene's actions. */
    void executeSceneOnCloud(String sceneId, IResultCallback callback);

    /** dps: JSON object of dp id to value. */
    void publishDps(String deviceId, String dps, IResultCallback callback);
}

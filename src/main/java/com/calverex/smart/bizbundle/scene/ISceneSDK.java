package com.calverex.smart.bizbundle.scene;

/**
 * Empty marker type under which SceneSDK is registered as a component.
 */
public interface ISceneSDK {
}

package com.calverex.smart.plugin.tunidevicescenemanager.bean;

/**
 * A recommended scene to show: its model (JSON) and where it was recommended.
 */
public class RecommendSceneParams {
    public String sceneModel;
    public String source;
}

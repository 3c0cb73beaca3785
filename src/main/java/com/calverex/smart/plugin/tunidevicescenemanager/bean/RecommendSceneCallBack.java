package com.calverex.smart.plugin.tunidevicescenemanager.bean;

/**
 * What the recommended scene page answers: whether the scene was added and its id.
 */
public class RecommendSceneCallBack {
    public boolean success;
    public String sceneId;
}

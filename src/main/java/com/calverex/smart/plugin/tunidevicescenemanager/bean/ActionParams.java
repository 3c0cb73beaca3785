package com.calverex.smart.plugin.tunidevicescenemanager.bean;

import java.util.List;

/**
 * Actions to add to a scene being made (createType, smart type: scene or automation).
 */
public class ActionParams {
    public String createType;
    public String smartType;
    public List<SceneAction> actionArray;
}

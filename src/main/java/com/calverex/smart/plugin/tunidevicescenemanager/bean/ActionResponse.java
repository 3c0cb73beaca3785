package com.calverex.smart.plugin.tunidevicescenemanager.bean;

import java.util.List;

/**
 * The scene's actions after the change.
 */
public class ActionResponse {
    public List<SceneAction> actionArray;
}

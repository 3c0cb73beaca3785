package com.calverex.smart.plugin.tunidevicescenemanager.bean;

import java.util.List;

/**
 * The action at editIndex of a scene being made, replaced by these.
 */
public class EditActionParams {
    public int editIndex;
    public String smartType;
    public List<SceneAction> actionArray;
}

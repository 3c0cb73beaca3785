package com.calverex.smart.plugin.tunidevicescenemanager.bean;

/**
 * The scene style dialog: colour, icon, image and smart type.
 */
public class SceneDialogParams {
    public String color;
    public String icon;
    public String image;
    public String smartType;
}

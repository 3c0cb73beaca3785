package com.calverex.smart.plugin.tunidevicescenemanager.bean;

/**
 * The style chosen in the dialog.
 */
public class SceneDialogResponse {
    public String color;
    public String icon;
    public String image;
}

package com.calverex.smart.ipc.panel.api;

/**
 * How a developer configures one item of the camera settings page: the item's tag, whether it is
 * shown, and an optional callback that decides whether the item's own action runs.
 */
public class ThingCameraSettingConfigBean {

    private String tag;

    private boolean visible = true;

    private IThingCameraSettingOperateCallback operateCallback;

    public ThingCameraSettingConfigBean() {
    }

    public ThingCameraSettingConfigBean(String tag, boolean visible, IThingCameraSettingOperateCallback operateCallback) {
        this.tag = tag;
        this.visible = visible;
        this.operateCallback = operateCallback;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public IThingCameraSettingOperateCallback getOperateCallback() {
        return operateCallback;
    }

    public void setOperateCallback(IThingCameraSettingOperateCallback operateCallback) {
        this.operateCallback = operateCallback;
    }
}

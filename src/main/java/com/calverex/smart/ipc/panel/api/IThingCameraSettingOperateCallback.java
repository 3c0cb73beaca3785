package com.calverex.smart.ipc.panel.api;

/**
 * Called before a configured settings item acts; data is the new switch state (or null for a
 * click). The item's own action runs only when the callback calls {@code onContinue}.
 */
public interface IThingCameraSettingOperateCallback {

    void onOperate(Object data, IThingCameraSettingInterceptCallback callback);
}

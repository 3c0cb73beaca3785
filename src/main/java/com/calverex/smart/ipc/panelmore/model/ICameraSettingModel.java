package com.calverex.smart.ipc.panelmore.model;

import com.calverex.smart.camera.devicecontrol.mode.PIRMode;
import com.calverex.smart.camera.uiview.adapter.item.IDisplayableItem;

import java.util.List;

/**
 * The camera settings page's model: its rows, what a row's click or switch does, and the device
 * actions the page offers (rename, restart, remove, PIR, offline notice, ...).
 */
public interface ICameraSettingModel extends IPanelMoreModel {

    List<IDisplayableItem> getListShowData();

    void onOperateClickItem(String tag);

    void onOperateSwitchItem(String tag, boolean checked);

    void renameTitle(String title);

    void updateDeviceName();

    void updateDevicePosition();

    String getDeviceName();

    String getDevId();

    String getProductId();

    String getUUID();

    int getPIRValue();

    void setPIRValue(PIRMode pirValue);

    void publishPIR();

    void restartDevice();

    void restartStationDevice();

    void enableMotionTracking(boolean enabled);

    void removeDevice();

    void removeShareDevice();

    void checkVersion();

    void setOfflineNotice(boolean isOfflineNotice);

    void resetNvrPwd();
}

package com.calverex.smart.device.list.api.ui;

import androidx.fragment.app.FragmentActivity;

import com.calverex.smart.device.list.api.bean.ClientDpUiBean;
import com.calverex.smart.device.list.api.bean.ui.HomeItemUIBean;
import com.calverex.smart.device.list.api.bean.ui.HomeUIHideTip;

/**
 * A part of the device list that its configuration (DeviceListConfig) carries; the device list
 * host sets it: the screen it shows in and what taps on its cards do.
 */
public interface IDeviceListController {

    FragmentActivity getActivity();

    void addActivity(FragmentActivity activity);

    void onItemLongPressed(HomeItemUIBean uiBean);

    void onItemClick(HomeItemUIBean uiBean);

    void onDeviceShortcutsClick(HomeItemUIBean bean, ClientDpUiBean data);

    void onDeviceShortcutsBottomDialog(HomeItemUIBean bean);

    void onSwitchClick(HomeItemUIBean uiBean);

    void onSwitchOpen(HomeItemUIBean uiBean);

    void onSwitchClose(HomeItemUIBean uiBean);

    void onShowUsefulTools(HomeItemUIBean bean);

    void onDeviceSceneClick(HomeItemUIBean bean);

    void onShareDevManagerClick();

    void onAddDeviceClick();

    void onAddDeviceClick(boolean addToRoom);

    void onAddDeviceClick(long roomId);

    void onAddSceneClick();

    boolean isSupportAddDevice();

    void onHideAllDevGoDevManager(Boolean gridStyle, HomeUIHideTip tip);

    void onShowOrHideDevTag(HomeUIHideTip tip);
}

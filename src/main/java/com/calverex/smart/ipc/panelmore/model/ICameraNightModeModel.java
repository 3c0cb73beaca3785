package com.calverex.smart.ipc.panelmore.model;

import com.calverex.smart.android.common.utils.SafeHandler;
import com.calverex.smart.camera.base.func.ICameraFunc;
import com.calverex.smart.camera.devicecontrol.mode.NightStatusMode;
import com.calverex.smart.camera.uiview.adapter.item.IDisplayableItem;

import java.util.List;

/**
 * The night vision page: automatic, off or on, the current one checked.
 */
public interface ICameraNightModeModel extends IPanelMoreModel {

    List<IDisplayableItem> getListShowData();

    void onOperate(String id, ICameraFunc.OPERATE_TYPE type, boolean status);

    /** Sends the choice to the camera; answers 1101 when sent, 1102 when it failed. */
    void chooseNightMode(NightStatusMode mode, SafeHandler handler);
}

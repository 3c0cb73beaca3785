package com.calverex.smart.ipc.panelmore.model;

import com.calverex.smart.android.common.utils.SafeHandler;
import com.calverex.smart.camera.base.func.ICameraFunc;
import com.calverex.smart.camera.devicecontrol.mode.PIRMode;
import com.calverex.smart.camera.uiview.adapter.item.IDisplayableItem;

import java.util.List;

/**
 * The PIR page: the sensor levels the camera offers, the current one checked.
 */
public interface ICameraPIRModel extends IPanelMoreModel {

    List<IDisplayableItem> getListShowData();

    void onOperate(String id, ICameraFunc.OPERATE_TYPE type, boolean status);

    /** Sends the level to the camera; answers 1101 when sent, 1102 when it failed. */
    void choosePIRMode(PIRMode mode, SafeHandler handler);
}

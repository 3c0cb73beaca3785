/*
 * Declares what a list of choice and switch rows offers its presenter. It covers the rows, an
 * operation or a plain click on a row by id, and a slider value whose publish result returns
 * through the given callback.
 */
package com.calverex.smart.ipc.panelmore.model;

import com.calverex.smart.camera.base.func.ICameraFunc;
import com.calverex.smart.camera.devicecontrol.operate.IPublishDpsCallback;
import com.calverex.smart.camera.uiview.adapter.item.IDisplayableItem;

import java.util.List;

/**
 * A camera settings list of choices and switches (recording duration, alarm interval).
 */
public interface ICameraRecordingTimeModel extends IPanelMoreModel {

    List<IDisplayableItem> getListShowData();

    void onOperate(String id, ICameraFunc.OPERATE_TYPE type, boolean status);

    void onOperateClickItem(String id);

    void onProgressChanged(String id, int progress, IPublishDpsCallback callback);
}

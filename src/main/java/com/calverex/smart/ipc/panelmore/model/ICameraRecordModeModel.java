package com.calverex.smart.ipc.panelmore.model;

import com.calverex.smart.camera.base.func.ICameraFunc;
import com.calverex.smart.camera.uiview.adapter.item.IDisplayableItem;

import java.util.List;

/** A camera's recording mode (dp record_mode) and its AOV recording, as their page's presenter asks for them. */
public interface ICameraRecordModeModel extends IPanelMoreModel {

    List<IDisplayableItem> getListShowData();

    /** The camera's cloud storage status (10010: subscribed), which AOV recording depends on. */
    void setCloudStatus(int status);

    /** Sends the AOV frame rate chosen in the picker. */
    void setCustomizeFps(String fps);

    void onOperate(String id, ICameraFunc.OPERATE_TYPE type, boolean status);
}

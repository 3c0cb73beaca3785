package com.calverex.smart.ipc.panelmore.model;

import com.calverex.smart.camera.base.func.ICameraFunc;
import com.calverex.smart.camera.uiview.adapter.item.IDisplayableItem;

import java.util.List;

/**
 * The ONVIF page's model: its rows, a row's operation, and switching ONVIF on.
 */
public interface ICameraOnvifModel extends IPanelMoreModel {

    List<IDisplayableItem> getShowList();

    void openOnVif();

    void onOperateClickItem(String key, ICameraFunc.OPERATE_TYPE type, boolean status);
}

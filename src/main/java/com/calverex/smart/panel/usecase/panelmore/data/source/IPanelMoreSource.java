package com.calverex.smart.panel.usecase.panelmore.data.source;

import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.uispec.list.bean.IUIItemBean;

import java.util.List;

/**
 * Where the panel "more" menu of a device or group comes from: given the device (or group id), the
 * panel's name and position and the firmware state, it builds the menu's items and hands them over,
 * again each time an item that needs a cloud answer is added.
 */
public interface IPanelMoreSource {

    void setBaseData(String devId, String panelName, String panelPosition, int otaStatus);

    void getMenuList(IThingResultCallback<List<IUIItemBean>> callback);
}

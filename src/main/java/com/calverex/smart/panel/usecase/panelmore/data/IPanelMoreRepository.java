package com.calverex.smart.panel.usecase.panelmore.data;

import android.content.Context;

import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.uispec.list.bean.IUIItemBean;

import java.util.List;

/**
 * The panel "more" menu of a device or group, as list items.
 */
public interface IPanelMoreRepository {

    void getMenuList(Context ctx, String devId, String panelName, String panelPosition, int otaStatus,
                     IThingResultCallback<List<IUIItemBean>> callback);
}

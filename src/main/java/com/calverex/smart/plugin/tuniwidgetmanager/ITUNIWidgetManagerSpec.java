package com.calverex.smart.plugin.tuniwidgetmanager;

import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.ThingPluginResult;
import com.calverex.smart.plugin.tuniwidgetmanager.bean.MiniWidgetRemoveBean;

/**
 * The calls the TUNIWidgetManager plugin answers (module methods of the universal plugin API).
 */
public interface ITUNIWidgetManagerSpec {
    void widgetRemove(MiniWidgetRemoveBean params, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> error);
}

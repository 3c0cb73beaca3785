package com.calverex.smart.plugin.tuniscrollmanager;

import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.ThingPluginResult;

/**
 * The calls the TUNIScrollManager plugin answers (module methods of the universal plugin API).
 */
public interface ITUNIScrollManagerSpec {
    void startPullDownRefresh(ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail);

    void stopPullDownRefresh(ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail);
}

package com.calverex.smart.plugin.tunilocaldebugmanager;

import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.ThingPluginResult;
import com.calverex.smart.plugin.tunilocaldebugmanager.bean.DebugCodes;

/**
 * The calls the TUNILocalDebugManager plugin answers (module methods of the universal plugin API).
 */
public interface ITUNILocalDebugManagerSpec {
    void getDebugLangCodes(ITUNIChannelCallback<ThingPluginResult<DebugCodes>> success, ITUNIChannelCallback<ThingPluginResult> fail);

    void setDebugLangCodes(DebugCodes codes, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail);
}

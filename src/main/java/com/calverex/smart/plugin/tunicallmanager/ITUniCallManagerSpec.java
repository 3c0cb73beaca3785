package com.calverex.smart.plugin.tunicallmanager;

import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.ThingPluginResult;
import com.calverex.smart.plugin.tunicallmanager.bean.Call;
import com.calverex.smart.plugin.tunicallmanager.bean.Result;

/**
 * The calls the TUniCallManager plugin answers (module methods of the universal plugin API).
 */
public interface ITUniCallManagerSpec {
    void isCalling(ITUNIChannelCallback<ThingPluginResult<Result>> success, ITUNIChannelCallback<ThingPluginResult> fail);

    void canLaunchCall(ITUNIChannelCallback<ThingPluginResult<Result>> success, ITUNIChannelCallback<ThingPluginResult> fail);

    void launchCall(Call call, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail);
}

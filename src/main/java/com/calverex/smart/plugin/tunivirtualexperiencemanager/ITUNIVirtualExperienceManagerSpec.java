package com.calverex.smart.plugin.tunivirtualexperiencemanager;

import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.ThingPluginResult;
import com.calverex.smart.plugin.tunivirtualexperiencemanager.bean.InitReq;
import com.calverex.smart.plugin.tunivirtualexperiencemanager.bean.InitRes;

/**
 * The calls the TUNIVirtualExperienceManager plugin answers (module methods of the universal plugin API).
 */
public interface ITUNIVirtualExperienceManagerSpec {
    void initVirtualDevice(InitReq param, ITUNIChannelCallback<ThingPluginResult<InitRes>> success, ITUNIChannelCallback<ThingPluginResult> fail);
}

package com.calverex.smart.plugin.tuniminihighwaymanager;

import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.ThingPluginResult;
import com.calverex.smart.plugin.tuniminihighwaymanager.bean.HighwayRequestBean;
import com.calverex.smart.plugin.tuniminihighwaymanager.bean.HighwayRequestResponse;

/**
 * The calls the TUNIMiniHighwayManager plugin answers (module methods of the universal plugin API).
 */
public interface ITUNIMiniHighwayManagerSpec {
    void apiRequestByHighway(HighwayRequestBean highwayRequestBean, ITUNIChannelCallback<ThingPluginResult<HighwayRequestResponse>> success, ITUNIChannelCallback<ThingPluginResult> fail);
}

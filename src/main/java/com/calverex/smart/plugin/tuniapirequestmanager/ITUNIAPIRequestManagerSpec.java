/*
 * Declares the two request calls the plugin answers. Each takes its request bean plus a success
 * callback typed with the response bean and a fail callback carrying an untyped result.
 */
package com.calverex.smart.plugin.tuniapirequestmanager;

import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.ThingPluginResult;
import com.calverex.smart.plugin.tuniapirequestmanager.bean.ApiRequestByAtopParams;
import com.calverex.smart.plugin.tuniapirequestmanager.bean.ApiRequestByAtopResponse;
import com.calverex.smart.plugin.tuniapirequestmanager.bean.HighwayReq;
import com.calverex.smart.plugin.tuniapirequestmanager.bean.HighwayResp;

/**
 * The calls the TUNIAPIRequestManager plugin answers (module methods of the universal plugin API).
 */
public interface ITUNIAPIRequestManagerSpec {
    /**
     * Success delivers an ApiRequestByAtopResponse; the gateway call below delivers a HighwayResp
     * instead.
     */
    void apiRequestByAtop(final ApiRequestByAtopParams params, final ITUNIChannelCallback<ThingPluginResult<ApiRequestByAtopResponse>> success, final ITUNIChannelCallback<ThingPluginResult> fail);

    void apiRequestByHighwayRestful(final HighwayReq highwayParams, final ITUNIChannelCallback<ThingPluginResult<HighwayResp>> success, final ITUNIChannelCallback<ThingPluginResult> fail);
}

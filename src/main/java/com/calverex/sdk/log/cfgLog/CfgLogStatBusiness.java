/*
 * Sends log payloads as the data field of an encrypted POST to the real-time log API, version 1.0,
 * with a boolean result delivered asynchronously to the listener.
 */
package com.calverex.sdk.log.cfgLog;

import com.calverex.smart.android.base.EncryptApiParams;
import com.calverex.smart.android.base.ApiParams;
import com.calverex.smart.android.network.Business;

class CfgLogStatBusiness extends Business {

    public static final String API_REPORT_LOG = "m.hades.app.real.time.log";

    public void reportLog(String data, Business.ResultListener listener) {
        ApiParams apiParams = new EncryptApiParams(API_REPORT_LOG, "1.0");
        apiParams.putPostData("data", data);
        apiParams.setPriority(-1000);
        asyncRequestBoolean(apiParams, listener);
    }

    public void reportInstantEvent(String events, Business.ResultListener listener) {
        ApiParams apiParams = new EncryptApiParams(API_REPORT_LOG, "1.0");
        apiParams.putPostData("data", events);
        // Same request as reportLog except for this priority, -900 instead of -1000.
        apiParams.setPriority(-900);
        asyncRequestBoolean(apiParams, listener);
    }
}

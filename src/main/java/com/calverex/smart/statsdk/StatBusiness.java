/*
 * Posts serialized event batches to one log API at version 1.0, as an encrypted "data" post field,
 * with the result delivered to the listener as a Boolean request.
 */
package com.calverex.smart.statsdk;

import com.calverex.smart.android.base.ApiParams;
import com.calverex.smart.android.base.EncryptApiParams;
import com.calverex.smart.android.network.Business;

class StatBusiness extends Business {

    public static final String API_REPORT_LOG = "m.hades.app.real.time.log";

    public void reportLog(String data, Business.ResultListener listener) {
        ApiParams encryptApiParams = new EncryptApiParams(API_REPORT_LOG, "1.0");
        encryptApiParams.putPostData("data", data);
        encryptApiParams.setPriority(-1000);
        asyncRequestBoolean(encryptApiParams, listener);
    }

    public void reportInstantEvent(String data, Business.ResultListener listener) {
        ApiParams encryptApiParams = new EncryptApiParams(API_REPORT_LOG, "1.0");
        encryptApiParams.putPostData("data", data);
        // Only the priority differs from reportLog: -900 here versus -1000 there, for the same
        // endpoint and payload form.
        encryptApiParams.setPriority(-900);

        asyncRequestBoolean(encryptApiParams, listener);
    }

}

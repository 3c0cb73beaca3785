/*
 * Supplies the platform-dependent pieces the stat code needs through ApiProvider: device ID from
 * the SDK application, wall-clock time, a key read from global preferences, log upload through its
 * own StatBusiness instance, and logging routed to L.
 */
package com.calverex.smart.statsdk;

import com.calverex.smart.android.base.utils.PreferencesUtil;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.common.utils.PhoneUtil;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.sdk.ThingSdk;
import com.calverex.smart.statsdk.utils.Log;

class StatApiProvider implements ApiProvider {
    private StatBusiness mStatBusiness;

    public StatApiProvider() {
        mStatBusiness = new StatBusiness();
    }

    @Override
    public String getDeviceId() {
        return PhoneUtil.getDeviceID(ThingSdk.getApplication());
    }

    @Override
    public Long getCurrentTimeStamp() {
        return System.currentTimeMillis();
    }

    @Override
    public String getDBKey() {
        return PreferencesUtil.getGlobalPrefrencesKey("IotOs");
    }

    @Override
    public void reportLog(String data, Business.ResultListener listener) {
        mStatBusiness.reportLog(data, listener);
    }

    @Override
    public void onDestroy() {
        // Ends this provider's own StatBusiness instance, the one reportLog uses.
        mStatBusiness.onDestroy();
    }

    @Override
    public Log getLog() {
        // A new adapter is built on each call; every level forwards tag and message to L
        // unchanged.
        return new Log() {

            @Override
            public void v(String tag, String msg) {
                L.v(tag, msg);
            }

            @Override
            public void i(String tag, String msg) {
                L.i(tag, msg);
            }

            @Override
            public void d(String tag, String msg) {
                L.d(tag, msg);
            }

            @Override
            public void e(String tag, String msg) {
                L.e(tag, msg);
            }
        };
    }
}

package com.calverex.smart.statsdk;

import com.calverex.smart.android.network.Business;
import com.calverex.smart.statsdk.utils.Log;

/**
 * What the statistics SDK needs from its host: device id, clock, database key, log upload and
 * logging.
 */
public interface ApiProvider {
    String getDeviceId();

    Long getCurrentTimeStamp();

    String getDBKey();

    void reportLog(String data, Business.ResultListener listener);

    void onDestroy();

    Log getLog();
}

/*
 * Each of the four methods passes its arguments unchanged to the static HealthDataManager method
 * of the same name and returns its result. Threading and the timing of callbacks are therefore
 * HealthDataManager's.
 */
package com.calverex.smart.health;

import com.calverex.smart.health.api.HealthDataService;

/**
 * The health centre's service as the route table names it; the work is HealthDataManager's.
 */
public class HealthDataServiceImpl extends HealthDataService {

    @Override
    public void isLocalDataDevice(String devId, LocalCallback callback) {
        HealthDataManager.isLocalDataDevice(devId, callback);
    }

    @Override
    public void postDataChannel(String productKey, String devId) {
        HealthDataManager.postDataChannel(productKey, devId);
    }

    @Override
    public int getApiVersion() {
        // Nothing here caches the version; each call asks HealthDataManager again.
        return HealthDataManager.getApiVersion();
    }

    @Override
    public void requestApi(String apiPath, String postData, HealthCallback callback) {
        HealthDataManager.requestApi(apiPath, postData, callback);
    }
}

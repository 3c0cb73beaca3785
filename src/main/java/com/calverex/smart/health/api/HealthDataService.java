package com.calverex.smart.health.api;

import com.calverex.smart.api.service.MicroService;

/**
 * The health centre's service: answers panel requests from the local health database, tells
 * whether a device keeps its data locally, and pulls a device's stored records.
 */
public abstract class HealthDataService extends MicroService {

    public interface HealthCallback {
        void onSuccess(String result);

        void onFailure(String errorMsg, int errorCode);
    }

    public interface LocalCallback {
        void run(boolean result);
    }

    public abstract void isLocalDataDevice(String devId, LocalCallback callback);

    public abstract void postDataChannel(String productKey, String devId);

    public abstract int getApiVersion();

    public abstract void requestApi(String apiPath, String postData, HealthCallback callback);
}

// Stand-in for the SDK's cloud API transport. There is no cloud on this machine: every request
// answers a failure with error code NETWORK_UNAVAILABLE, on the main thread, unless cancelled.
package com.calverex.smart.android.network;

import android.os.Handler;
import android.os.Looper;

import com.calverex.smart.android.base.ApiParams;
import com.calverex.smart.android.network.business.BusinessResult;
import com.calverex.smart.android.network.http.BusinessResponse;

import java.util.ArrayList;
import java.util.HashMap;

public class Business {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private volatile boolean cancelled;

    public interface ResultListener<T> {
        void onFailure(BusinessResponse bizResponse, T bizResult, String apiName);

        void onSuccess(BusinessResponse bizResponse, T bizResult, String apiName);
    }

    protected BusinessResponse unavailable(ApiParams params) {
        BusinessResponse response = new BusinessResponse();
        response.success = false;
        response.errorCode = BusinessResponse.NETWORK_UNAVAILABLE;
        response.errorMsg = "no cloud service on this machine";
        response.apiName = params == null ? null : params.getApiName();
        response.t = System.currentTimeMillis();
        return response;
    }

    private <T> void answer(ApiParams params, ResultListener<T> listener) {
        if (listener == null) {
            return;
        }
        final BusinessResponse response = unavailable(params);
        MAIN.post(() -> {
            if (!cancelled) {
                listener.onFailure(response, null, response.apiName);
            }
        });
    }

    public <T> void asyncRequest(ApiParams params, ResultListener<T> listener) {
        answer(params, listener);
    }

    public <T> void asyncRequest(ApiParams params, Class<T> clazz, ResultListener<T> listener) {
        answer(params, listener);
    }

    public <T> void asyncRequest(ApiParams params, Class<T> clazz, String key, ResultListener<T> listener) {
        answer(params, listener);
    }

    public void asyncRequestBoolean(ApiParams params, ResultListener<Boolean> listener) {
        answer(params, listener);
    }

    public <T> void asyncArrayList(ApiParams params, Class<T> clazz, ResultListener<ArrayList<T>> listener) {
        answer(params, listener);
    }

    public <T> void asyncHashMap(ApiParams params, Class<T> clazz, ResultListener<HashMap<String, T>> listener) {
        answer(params, listener);
    }

    public <T> BusinessResult<T> syncRequest(ApiParams params, Class<T> clazz) {
        return new BusinessResult<>(unavailable(params), null);
    }

    public void cancelAll() {
        cancelled = true;
    }

    public void onDestroy() {
        cancelAll();
    }
}

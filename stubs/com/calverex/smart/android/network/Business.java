// Stand-in for the network SDK's cloud call base class: calls go to the in-process CloudServer and
// the body is parsed into the asked type. An API that no handler serves fails with API_NOT_SERVED.
package com.calverex.smart.android.network;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.android.base.ApiParams;
import com.calverex.smart.android.network.business.BusinessResult;
import com.calverex.smart.android.network.http.BusinessResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class Business {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private volatile boolean cancelled;
    /** where answers are delivered */
    private final Handler handler;

    public Business() {
        this(MAIN);
    }

    /** Delivers the answers on the given handler's thread. */
    public Business(Handler handler) {
        this.handler = handler;
    }

    public interface ResultListener<T> {
        void onFailure(BusinessResponse bizResponse, T bizResult, String apiName);

        void onSuccess(BusinessResponse bizResponse, T bizResult, String apiName);
    }

    private interface Parser<T> {
        T parse(String json);
    }

    private <T> BusinessResult<T> call(ApiParams params, Parser<T> parser) {
        BusinessResponse response = new BusinessResponse();
        response.apiName = params.getApiName();
        response.t = System.currentTimeMillis();
        CloudServer.Api api = CloudServer.find(params.getApiName());
        if (api == null) {
            response.errorCode = "API_NOT_SERVED";
            response.errorMsg = "no service for " + params.getApiName();
            return new BusinessResult<>(response, null);
        }
        try {
            Map<String, Object> post = params.getPostData();
            if (params.getGid() != 0) {
                // the home a call is for travels beside the body, as a request parameter does
                post = new HashMap<>(post);
                post.put(CloudServer.GID, String.valueOf(params.getGid()));
            }
            Object body = api.handle(post);
            T result = body == null ? null : parser.parse(JSON.toJSONString(body));
            response.success = true;
            response.result = body;
            return new BusinessResult<>(response, result);
        } catch (Exception e) {
            response.errorCode = e instanceof CloudServer.Failure ? ((CloudServer.Failure) e).code : BusinessResponse.RESULT_EXCEPTION;
            response.errorMsg = String.valueOf(e.getMessage());
            return new BusinessResult<>(response, null);
        }
    }

    /** Answers on the main thread (or the given handler's), as the network SDK does, unless cancelled meanwhile. */
    private <T> void deliver(BusinessResult<T> result, ResultListener<? super T> listener) {
        if (cancelled || listener == null) {
            return;
        }
        handler.post(() -> {
            if (cancelled) {
                return;
            }
            BusinessResponse response = result.getBizResponse();
            if (response.isSuccess()) {
                listener.onSuccess(response, result.getBizResult(), response.apiName);
            } else {
                listener.onFailure(response, null, response.apiName);
            }
        });
    }

    public <T> BusinessResult<T> syncRequest(ApiParams params, Class<T> clazz) {
        return call(params, json -> JSON.parseObject(json, clazz));
    }

    /** A call whose answer nobody waits for. */
    public void asyncRequest(ApiParams params) {
        call(params, json -> json);
    }

    public void asyncRequest(ApiParams params, ResultListener<JSONObject> listener) {
        deliver(call(params, JSON::parseObject), listener);
    }

    /** The same call for params typed as the SDK's base type (they are always ApiParams). */
    public <T> void asyncRequest(ThingApiParams params, Class<T> clazz, ResultListener<T> listener) {
        asyncRequest((ApiParams) params, clazz, listener);
    }

    public <T> void asyncRequest(ApiParams params, Class<T> clazz, ResultListener<T> listener) {
        deliver(syncRequest(params, clazz), listener);
    }

    /** The body's field {@code key} (the whole body when key is null), parsed into the asked type. */
    public <T> void asyncRequest(ApiParams params, Class<T> clazz, String key, ResultListener<T> listener) {
        if (key == null) {
            deliver(syncRequest(params, clazz), listener);
            return;
        }
        deliver(call(params, json -> JSON.parseObject(json).getObject(key, clazz)), listener);
    }

    public void asyncRequestBoolean(ApiParams params, ResultListener<Boolean> listener) {
        deliver(call(params, Boolean::valueOf), listener);
    }

    public <T> void asyncArrayList(ApiParams params, Class<T> clazz, ResultListener<ArrayList<T>> listener) {
        deliver(call(params, json -> new ArrayList<>(JSON.parseArray(json, clazz))), listener);
    }

    public <T> void asyncHashMap(ApiParams params, Class<T> clazz, ResultListener<? super HashMap<String, T>> listener) {
        deliver(call(params, json -> {
            HashMap<String, T> map = new HashMap<>();
            for (Map.Entry<String, Object> e : JSON.parseObject(json).entrySet()) {
                map.put(e.getKey(), JSON.parseObject(JSON.toJSONString(e.getValue()), clazz));
            }
            return map;
        }), listener);
    }

    public void cancelAll() {
        cancelled = true;
    }

    public void onDestroy() {
        cancelAll();
    }
}

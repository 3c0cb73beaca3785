// Stand-in for the network SDK's cloud call base class: calls go to the in-process CloudServer and
// the body is parsed into the asked type.
package com.calverex.smart.android.network;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.android.base.ApiParams;
import com.calverex.smart.android.network.business.BusinessResult;
import com.calverex.smart.android.network.http.BusinessResponse;

import java.util.ArrayList;

public class Business {

    public interface ResultListener<T> {
        void onFailure(BusinessResponse bizResponse, T bizResult, String apiName);

        void onSuccess(BusinessResponse bizResponse, T bizResult, String apiName);
    }

    private volatile boolean destroyed;

    private interface Parser<T> {
        T parse(String json);
    }

    private <T> BusinessResult<T> call(ApiParams params, Parser<T> parser) {
        BusinessResponse response = new BusinessResponse();
        response.apiName = params.getApiName();
        CloudServer.Api api = CloudServer.find(params.getApiName());
        if (api == null) {
            response.errorCode = "API_NOT_SERVED";
            response.errorMsg = "no service for " + params.getApiName();
            return new BusinessResult<>(response, null);
        }
        try {
            Object body = api.handle(params.getPostData());
            T result = body == null ? null : parser.parse(JSON.toJSONString(body));
            response.success = true;
            return new BusinessResult<>(response, result);
        } catch (Exception e) {
            response.errorCode = "SERVER_ERROR";
            response.errorMsg = String.valueOf(e.getMessage());
            return new BusinessResult<>(response, null);
        }
    }

    private <T> void deliver(BusinessResult<T> result, ResultListener<T> listener) {
        if (destroyed || listener == null) {
            return;
        }
        if (result.getBizResponse().isSuccess()) {
            listener.onSuccess(result.getBizResponse(), result.getBizResult(), result.getBizResponse().apiName);
        } else {
            listener.onFailure(result.getBizResponse(), null, result.getBizResponse().apiName);
        }
    }

    public <T> BusinessResult<T> syncRequest(ApiParams params, Class<T> clazz) {
        return call(params, json -> JSON.parseObject(json, clazz));
    }

    public <T> void asyncRequest(ApiParams params, Class<T> clazz, ResultListener<T> listener) {
        deliver(syncRequest(params, clazz), listener);
    }

    public void asyncRequest(ApiParams params, ResultListener<JSONObject> listener) {
        deliver(call(params, JSON::parseObject), listener);
    }

    public <T> void asyncArrayList(ApiParams params, Class<T> clazz, ResultListener<ArrayList<T>> listener) {
        deliver(call(params, json -> new ArrayList<>(JSON.parseArray(json, clazz))), listener);
    }

    public void onDestroy() {
        destroyed = true;
    }
}

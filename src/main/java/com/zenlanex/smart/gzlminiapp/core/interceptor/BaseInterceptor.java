/*
 * Base of a singly linked chain of interceptors that can inspect or rewrite a mini app's API calls
 * and their results. The synchronous path, interceptApi, runs each node's onInterceptApi and stops
 * at the first CONSUMED. The result path, interceptResult, runs every node in order, each one
 * rewriting info.result. The asynchronous path runs only the current node's hook and leaves
 * walking the chain to the caller. Subclasses override the on* hooks, and the helpers wrap replies
 * in the plugin result format.
 */
package com.zenlanex.smart.gzlminiapp.core.interceptor;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zenlanex.smart.gzlminiapp.core.api.InterceptorCallback;
import com.zenlanex.smart.gzlminiapp.core.api.callback.IGZLResultCallback2;
import com.zenlanex.smart.gzlminiapp.core.app.MiniApp;
import com.zenlanex.smart.gzlminiapp.core.bean.MiniAppInfo;
import com.calverex.android.universal.base.TUNIResultUtil;
import com.calverex.smart.plugin.tunicode.bean.TUNIPluginError;

public abstract class BaseInterceptor {

    /**
     * The next node, or null at the tail.
     */
    private BaseInterceptor nextInterceptor;

    public enum DealAction{
        NEXT, //继续执行
        CONSUMED //停止执行，不需要回调，如果需要回调，可以自己采用callback
    }

    protected String getParamByKey(String params,String key) {
        // Reads params.data.<key> as a string. For example, {"data":{"path":"a"}} with key "path"
        // gives "a". Empty params, a missing data object or key, or a parse error give "".
        if (TextUtils.isEmpty(params)) {
            return "";
        }
        try {
            JSONObject jsonObject = JSON.parseObject(params);
            if (jsonObject != null && jsonObject.containsKey("data")) {
                JSONObject dataJsonObj = jsonObject.getJSONObject("data");
                if (dataJsonObj != null && dataJsonObj.containsKey(key)) {
                    return dataJsonObj.getString(key);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    protected void callbackFailResult(IGZLResultCallback2<String> callback, TUNIPluginError error) {
        if (callback != null) {
            // The error is wrapped by TUNIResultUtil and serialized, so the callback receives JSON
            // text rather than the error object.
            callback.onFail(JSON.toJSONString(TUNIResultUtil.syncError(error)));
        }
    }

    protected void callbackSuccessResult(IGZLResultCallback2<String> callback, Object data) {
        if (callback != null) {
            callback.onSuccess(JSON.toJSONString(TUNIResultUtil.syncSuccess(data)));
        }
    }

    public BaseInterceptor getNextInterceptor() {
        return nextInterceptor;
    }

    /**
     * Returns the argument rather than this, so chained calls append:
     * a.setNextInterceptor(b).setNextInterceptor(c) builds a→b→c.
     */
    public BaseInterceptor setNextInterceptor(BaseInterceptor interceptor) {
        nextInterceptor = interceptor;
        return interceptor;

    }

    public DealAction interceptApi(InterceptorInfo info, IGZLResultCallback2<String> callback){

        DealAction action=  onInterceptApi(info,callback);

        // The returned action is that of the last node that ran. A CONSUMED from any node stops
        // the walk, and NEXT at the tail comes back as NEXT.
        if(action == DealAction.NEXT && getNextInterceptor() != null){
            action=getNextInterceptor().interceptApi(info,callback);
        }

        return action;

    }



    /**
     * 异步拦截调用API接口
     */
    public void interceptApiAsync(InterceptorInfo info, IGZLResultCallback2<String> callback, final InterceptorCallback interceptorCallback) {

        // Does not forward to the next node; GZLMainInterceptor's nextIntercept drives the chain
        // through these callbacks.
        onInterceptApiAsync(info, callback, new InterceptorCallback() {
            @Override
            public void onNext() {
                interceptorCallback.onNext();
            }

            @Override
            public void onConsumed() {
                interceptorCallback.onConsumed();
            }
        });
    };

    public String  interceptResult(InterceptorInfo info){

        info.result= onInterceptResult(info);
        // Every node runs, whatever the previous node returned.
        if(getNextInterceptor()!=null){
            info.result=getNextInterceptor().interceptResult(info);
        }

        return info.result;

    };

    /**
     * 开发者拦截API接口
     * @param info
     * @return Action
     */
    public abstract DealAction onInterceptApi(InterceptorInfo info, IGZLResultCallback2<String> callback);


    /**
     * 开发者拦截结果
     * @param info
     * @return 处理后的result
     */
    public String onInterceptResult(InterceptorInfo info){
        return  info.result;
    }
    /**
     * 更新小程序最新参数
     */
    public void updateMiniAppInfo(MiniAppInfo miniAppInfo){
    }

    public void notifyUpdate(MiniApp miniApp){}

    /**
     * The default passes straight on, so subclasses that only handle the synchronous path do not
     * stall the asynchronous chain.
     */
    public void onInterceptApiAsync(InterceptorInfo info, IGZLResultCallback2<String> callback, InterceptorCallback interceptorCallback){
        interceptorCallback.onNext();
    }
}

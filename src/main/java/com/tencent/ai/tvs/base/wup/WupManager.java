/*
 * Wraps asynchronous WUP remote calls behind a builder and callback API. A WupManager hands out
 * WupRequest builders that collect named request structs and named response proxies in two maps.
 * send passes both maps to an AsyncWupCall, which writes each request entry into the outgoing
 * UniPacket, reads the reply's code and each named response, then reports success or error through
 * a wrapping callback. When the manager was built with reportOnError, every error passing through
 * that wrapper is first sent as an ExceptionReport. sendOneOneRequest covers the case of one
 * request and one response.
 */
package com.tencent.ai.tvs.base.wup;

import com.qq.jce.wup.UniPacket;
import com.tencent.ai.tvs.base.log.DMLog;
import com.tencent.ai.tvs.base.report.ExceptionReport;
import com.tencent.ai.tvs.base.report.NewReportManager;

import java.util.HashMap;
import java.util.Map;

import qrom.component.wup.apiv2.AsyncWupMethod;
import qrom.component.wup.apiv2.AsyncWupOption;
import qrom.component.wup.apiv2.WupException;
import qrom.component.wup.apiv2.WupOption;

public class WupManager {
    private static final String TAG = "WupManager";

    /**
     * Copied into every WupRequest this manager creates; the no-argument constructor sets it to
     * true.
     */
    private final boolean reportOnError;

    public WupManager() {
        this(true);
    }

    public WupManager(boolean reportOnError) {
        this.reportOnError = reportOnError;
    }

    public WupRequest newRequest(String servant, String func) {
        return new WupRequest(reportOnError, servant, func);
    }

    /**
     * Sends one request struct and expects one response struct, then takes the entry named
     * respStructName from the success map and casts it to T for the callback. A null callback is
     * allowed and simply drops the result.
     */
    public <T> void sendOneOneRequest(String servant, String func, String reqStructName, Object reqStruct, String respStructName, T respStructProxy, final WupOneOneCallback<T> callback) {
        WupRequest request = newRequest(servant, func);
        request.withRequest(reqStructName, reqStruct)
               .withResponse(respStructName, respStructProxy)
               .send(new WupCallback() {
                   @Override
                   public void onSuccess(Map<String, Object> response) {
                       if (callback != null) {
                           callback.onSuccess((T) response.get(respStructName));
                       }
                   }

                   @Override
                   public void onError(int code, String msg) {
                       if (callback != null) {
                           callback.onError(code, msg);
                       }
                   }
               });
    }

    public interface WupCallback {
        /**
         * On success the map holds each response name mapped to the decoded object that replaced
         * its proxy.
         */
        void onSuccess(Map<String, Object> response);
        void onError(int code, String msg);
    }

    public interface WupOneOneCallback<T> {
        void onSuccess(T response);
        void onError(int code, String msg);
    }

    /**
     * Builder for one call; calling withRequest or withResponse again with the same name
     * overwrites the earlier entry.
     */
    public static class WupRequest {
        private final boolean reportOnError;
        private final String servant;
        private final String func;
        private final Map<String, Object> requestParams;
        /**
         * Starts as name-to-proxy entries and is overwritten in place with decoded responses, so
         * this same map object is what onSuccess receives.
         */
        private final Map<String, Object> responseProxies;

        private WupRequest(boolean reportOnError, String servant, String func) {
            this.reportOnError = reportOnError;
            this.servant = servant;
            this.func = func;
            requestParams = new HashMap<>();
            responseProxies = new HashMap<>();
        }

        public WupRequest withRequest(String reqStructName, Object reqStruct) {
            requestParams.put(reqStructName, reqStruct);
            return this;
        }

        public WupRequest withResponse(String respStructName, Object respStructProxy) {
            responseProxies.put(respStructName, respStructProxy);
            return this;
        }

        public void send(WupCallback callback) {
            DMLog.i(TAG, "send: mServant = [" + servant + "], mFunc = [" + func + "]");

            // Every outcome, including exceptions thrown by start below, is routed through this
            // wrapper so the report and the null check apply in one place. Example report detail
            // for servant S, function f, code -1 and message timeout: S|f|-1|timeout.
            WupCallback callbackProxy = new WupCallback() {
                @Override
                public void onSuccess(Map<String, Object> response) {
                    if (callback != null) {
                        callback.onSuccess(response);
                    }
                }

                @Override
                public void onError(int code, String msg) {
                    if (reportOnError) {
                        NewReportManager.getInstance().send(new ExceptionReport(20001,
                                servant + "|" + func + "|" + code + "|" + msg));
                    }
                    if (callback != null) {
                        callback.onError(code, msg);
                    }
                }
            };
            AsyncWupCall asyncWupCall = new AsyncWupCall(servant, func, requestParams, responseProxies, callbackProxy);
            // If start throws, the wrapper's onError runs synchronously on the caller's thread; a
            // WupException keeps its own code and message, and any other exception reports -233009
            // with the exception message.
            try {
                asyncWupCall.start();
            } catch (WupException e) {
                e.printStackTrace();
                callbackProxy.onError(e.getErrorCode(), e.getErrorMsg());
            } catch (Exception e) {
                e.printStackTrace();
                callbackProxy.onError(-233009, e.getMessage());
            }
        }
    }

    private static class AsyncWupCall extends AsyncWupMethod {
        private final String servant;
        private final String func;
        private final Map<String, Object> requestParams;
        private final Map<String, Object> responseParams;
        private final WupCallback callback;
        /**
         * Stays 0 when the reply carries no code under the empty key; it is used only as the error
         * code when a response is missing.
         */
        private int responseCode = 0;
        private boolean hasNullResponse = false;

        private AsyncWupCall(String servant, String func, Map<String, Object> requestParams, Map<String, Object> responseParams, WupCallback callback) {
            super(servant, func, new NormalWupOption());
            this.servant = servant;
            this.func = func;
            this.requestParams = requestParams;
            this.responseParams = responseParams;
            this.callback = callback;
        }

        @Override
        protected void fillReqUniPacket(UniPacket uniPacket) {
            for (String key : requestParams.keySet()) {
                uniPacket.put(key, requestParams.get(key));
            }
        }

        @Override
        protected void fillFieldsByUniPacket(UniPacket uniPacket) {
            // With UniPacket v3 each value is read by getByClass, with the stored object passed
            // alongside the key; otherwise plain get is used.
            boolean v3 = mWupOption.isUseUniPacketV3();
            Integer code = (Integer) (v3 ? uniPacket.getByClass("", Integer.valueOf(0)) : uniPacket.get(""));
            responseCode = null == code ? 0 : code;
            if (code == null) {
                DMLog.w(TAG, "fillFieldsByUniPacket: Function " + servant + "." + func + " return null code");
            }

            // Stops at the first missing response and leaves the later proxies in place;
            // onFinished then reports an error with responseCode instead of delivering the map.
            for (String key : responseParams.keySet()) {
                Object responseParam = v3 ? uniPacket.getByClass(key, responseParams.get(key)) : uniPacket.get(key);
                if (responseParam == null) {
                    hasNullResponse = true;
                    return;
                }
                responseParams.put(key, responseParam);
            }
        }

        @Override
        protected void onFinished() {
            if (hasNullResponse) {
                callback.onError(responseCode, "Some response struct is null due to WUP function error");
            } else {
                callback.onSuccess(responseParams);
            }
        }

        @Override
        protected void onError(int code, String detail) {
            callback.onError(code, detail);
        }

        private static class NormalWupOption extends AsyncWupOption {
            private NormalWupOption() {
                super(WupOption.WupType.WUP_NORMAL_REQUEST, new WupOptionConfig());
                // Every request made through WupManager uses this option, so all of them share a
                // 10-second timeout.
                setTimeoutMs(10000);
            }
        }
    }
}

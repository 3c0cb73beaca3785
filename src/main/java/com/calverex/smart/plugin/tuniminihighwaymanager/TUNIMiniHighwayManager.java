/*
 * Sends mini-program API requests through the highway gateway and keeps an access token for them.
 * A call with no token first fetches a ticket, exchanges its auth code for a token, and then sends
 * the request. A call that has a token is sent directly. On business calls, requestByHighway
 * catches failures with token error codes and either starts again from a ticket or refreshes the
 * token. While a ticket/token or refresh request runs, further calls wait in one of two queues and
 * are replayed through apiRequestByHighway on success, or failed together once the retry limit is
 * passed; the token, both flags, both queues and both counters are instance state shared by all
 * these paths.
 */
package com.calverex.smart.plugin.tuniminihighwaymanager;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zenlanex.smart.gzlminiapp.core.api.utils.GZLLog;
import com.zenlanex.smart.gzlminiapp.smart_api.GZLWrapper;
import com.zenlanex.smart.gzlminiapp.smart_api.adapter.BusinessResponseWrapper;
import com.zenlanex.smart.gzlminiapp.smart_api.adapter.HighwayApiParams;
import com.zenlanex.smart.gzlminiapp.smart_api.adapter.OnResponseListener;
import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.TUNIChannelType;
import com.calverex.android.universal.base.TUNIContext;
import com.calverex.android.universal.base.TUNIExtraEnv;
import com.calverex.android.universal.base.TUNIResultUtil;
import com.calverex.android.universal.base.ThingBaseUniPlugin;
import com.calverex.android.universal.base.ThingPluginResult;
import com.calverex.smart.plugin.tunicode.bean.TUNIPluginError;
import com.calverex.smart.plugin.tuniminihighwaymanager.bean.HighwayRequestBean;
import com.calverex.smart.plugin.tuniminihighwaymanager.bean.HighwayRequestResponse;
import com.calverex.smart.plugin.tuniminihighwaymanager.bean.TicketBean;
import com.calverex.smart.plugin.tuniminihighwaymanager.bean.TokenBean;
import com.calverex.smart.plugin.tuniminihighwaymanager.cache.CacheInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Extends the plugin base to get the TUNIContext whose extra env supplies the mini app id, version
 * and channel used in the request parameters.
 */
public class TUNIMiniHighwayManager extends ThingBaseUniPlugin implements ITUNIMiniHighwayManagerSpec {

    private final String TAG = TUNIMiniHighwayManager.class.getSimpleName() + "-H";

    /**
     * Gateway API name for the ticket call, sent through the named-API form of asyncRequest rather
     * than as a path.
     */
    private static final String GET_TICKET_API_URL = "m.iot.miniprogram.user.ticket";
    private static final String API_GET_TOKEN = "/v1.0/token";
    /**
     * The refresh path ends with a slash because refreshToken appends the refresh token to it.
     */
    private static final String API_REFRESH_TOKEN = "/v1.0/token/";

    /**
     * Error codes checked in requestByHighway: 1010 leads to a refresh and the other three lead to
     * a new ticket, but only for business calls.
     */
    private static final String ERROR_TOKEN_EXPIRED = "1010";
    private static final String ERROR_TOKEN_INVALID = "1011";
    private static final String ERROR_TOKEN_STATUS_INVALID = "1012";
    private static final String ERROR_TICKET_INVALID = "1107";

    /**
     * Put under channel_type when requestByHighway gets the mini app flag, which every caller in
     * this class passes as true.
     */
    private static final String CHANNEL_TYPE_MINI_APP = "tuya_miniprogram";
    /**
     * Common parameter keys that tttRequestByHighway fills from the extra env, only when they are
     * absent from the map.
     */
    private static String MINI_APP_ID = "miniAppId";
    private static String MINI_APP_VERSION = "miniAppVersion";
    private static String CHANNEL_TYPE = "channelType";

    /**
     * Limit for both retry counters. A counter above it ends retrying, so with 3 a failing path is
     * tried four times in all: the counter goes 1, 2 and 3 with a retry each, then 4 gives the
     * error.
     */
    private final int MAX_RETRY_NUMBER = 3;
    /**
     * Failures on the ticket and token path; reset to 0 when a token arrives. The next field does
     * the same for the refresh path.
     */
    private int iRequestTokenCount = 0;
    private int iRefreshTokenCount = 0;

    /**
     * Current token. Null, or an empty access token, sends calls to the ticket path. Each
     * successful token or refresh response replaces it, and ticket/token-invalid errors on
     * business calls set it to null.
     */
    private TokenBean tokenBean;
    /**
     * Set while a request runs so that other calls queue instead of starting another; volatile so
     * that writes from response callbacks are visible across threads.
     */
    private volatile boolean isRequestTokenIng = false;
    private volatile boolean isRefreshTokenIng = false;

    /**
     * Calls parked during a ticket/token request and during a refresh. Copy-on-write lists let
     * calls be added while a list is iterated without throwing.
     */
    private final List<CacheInfo> listMethodsWhenGetToken;
    private final List<CacheInfo> listMethodsWhenRefreshToken;

    public TUNIMiniHighwayManager(TUNIContext mUniContext) {
        super(mUniContext);
        listMethodsWhenGetToken = new CopyOnWriteArrayList<>();
        listMethodsWhenRefreshToken = new CopyOnWriteArrayList<>();
    }

    /**
     * Chooses the path only by whether an access token is held, not by its expiry. An expired
     * token is detected only through the server's 1010 error.
     */
    @Override
    public void apiRequestByHighway(HighwayRequestBean highwayRequestBean, ITUNIChannelCallback<ThingPluginResult<HighwayRequestResponse>> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        GZLLog.i (TAG, "----------apiRequestByHighway----------");
        String strToken = tokenBean == null ? "" : tokenBean.getAccess_token ();
        if (TextUtils.isEmpty (strToken)) {
            requestTicket (highwayRequestBean, success, fail);
        } else {
            tttRequestByHighway (highwayRequestBean, success, fail);
        }
    }

    /**
     * Builds and sends the business request with the current token and delivers the result to the
     * caller's callbacks. requestByHighway diverts token errors before they reach this listener.
     */
    private void tttRequestByHighway(HighwayRequestBean highwayRequestBean, ITUNIChannelCallback<ThingPluginResult<HighwayRequestResponse>> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        GZLLog.i (TAG, "----------tttRequestByHighway----------");
        // The version is fixed at 1.0.0, and the HTTP method comes from the request bean as given.
        HighwayApiParams params = new HighwayApiParams (highwayRequestBean.api, "1.0.0");
        params.setHttpMethod (highwayRequestBean.method);
        if (highwayRequestBean != null && highwayRequestBean.data != null) {
            // Request data is copied entry by entry into a JSON object used as the business
            // parameters. With no data, none are set.
            Map<String, Object> data = highwayRequestBean.data;
            JSONObject businessParams = new JSONObject ();
            for (Map.Entry<String, Object> entry : data.entrySet ()) {
                businessParams.put (entry.getKey (), entry.getValue ());
            }
            params.setBusinessParams (businessParams);
        }
        //后台截接口，正常情况下需要添加accessToken
        if (tokenBean != null) {
            // The access token goes into the common parameters under the key the wrapper defines,
            // added to whatever common map the params already hold.
            Map<String, String> mapCommon = params.getCommonParams ();
            if (mapCommon == null) {
                mapCommon = new HashMap<> ();
            }
            mapCommon.put (GZLWrapper.INSTANCE.get_CONST_ACCESS_TOKEN_KEY (), tokenBean.getAccess_token ());
            if (getUniContext () != null && getUniContext ().getExtraEnv () != null) {
                TUNIExtraEnv extraEnv = getUniContext ().getExtraEnv ();
                // Existing keys win. miniAppId, miniAppVersion and channelType are added only when
                // absent, and the first two only when the env value is not empty.
                if (!mapCommon.containsKey (MINI_APP_ID) && !TextUtils.isEmpty (extraEnv.getEnvId ())) {
                    mapCommon.put (MINI_APP_ID, extraEnv.getEnvId ());
                }
                if (!mapCommon.containsKey (MINI_APP_VERSION) && !TextUtils.isEmpty (extraEnv.getEnvVersion ())) {
                    mapCommon.put (MINI_APP_VERSION, extraEnv.getEnvVersion ());
                }
                // RN maps to "RN" and MiniAppWeb maps to "MiniApp"; any other channel sends no
                // channelType.
                if (!mapCommon.containsKey (CHANNEL_TYPE) && getUniContext ().getChannel () == TUNIChannelType.RN) {
                    mapCommon.put (CHANNEL_TYPE, "RN");
                } else if (!mapCommon.containsKey (CHANNEL_TYPE) && getUniContext ().getChannel () == TUNIChannelType.MiniAppWeb) {
                    mapCommon.put (CHANNEL_TYPE, "MiniApp");
                }
            }
            params.setCommonParams (mapCommon);
        }

        // The mini app flag true adds channel_type and channel_key. The skip flag false lets
        // requestByHighway turn token errors into a ticket or refresh instead of a failure.
        requestByHighway (true, false, highwayRequestBean, success, fail, params, String.class,
                new OnResponseListener<String> () {
                    @Override
                    public void onSuccess(BusinessResponseWrapper businessResponse, String bean, String apiName) {
                        // The raw response string is kept in data, and thing_json_ holds its
                        // parsed form, or null if it does not parse. A body that is not JSON still
                        // reports success.
                        HighwayRequestResponse highwayRequestResponse = new HighwayRequestResponse ();
                        try {
                            String jsonData = bean;
                            highwayRequestResponse.thing_json_ = JSON.parse (jsonData);
                        } catch (Exception e) {
                            highwayRequestResponse.thing_json_ = null;
                            e.printStackTrace ();
                        }
                        highwayRequestResponse.data = bean;
                        TUNIResultUtil.success (success, highwayRequestResponse);
                    }

                    @Override
                    public void onFailure(BusinessResponseWrapper businessResponse, String bean, String apiName) {
                        // Errors other than token errors reach the caller with the server's code
                        // and message under the highway request error.
                        TUNIResultUtil.error (fail, TUNIPluginError.MINIAPP_HIGHWAY_REQUEST_ERROR, businessResponse.getErrorCode (), businessResponse.getErrorMsg ());
                    }
                }
        );
    }

    /**
     * Starts the ticket step, or queues the call if a ticket/token request is already running, so
     * this path starts only one at a time.
     */
    private void requestTicket(HighwayRequestBean highwayRequestBean, ITUNIChannelCallback<ThingPluginResult<HighwayRequestResponse>> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        GZLLog.i (TAG, "----------requestTicket----------");
        if (isRequestTokenIng) {
            listMethodsWhenGetToken.add (new CacheInfo (highwayRequestBean, success, fail));
            return;
        }
        isRequestTokenIng = true;
        // The ticket request carries the env id as miniProgramId. With no context it is sent with
        // no parameters.
        Map<String, String> params = new HashMap<> ();
        TUNIContext context = getUniContext ();
        if (context != null) {
            params.put ("miniProgramId", context.getExtraEnv ().getEnvId ());
        }

        //获取授权码
        GZLWrapper.INSTANCE.asyncRequest (GET_TICKET_API_URL
                , "1.0"
                , params
                , TicketBean.class
                , new OnResponseListener<TicketBean> () {

                    @Override
                    public void onSuccess(BusinessResponseWrapper businessResponse, TicketBean bean, String count) {

                        // A null bean or an empty auth code counts as a failure. It uses the
                        // response's error code if there is one, with a fixed message.
                        String authCode = bean == null ? "" : bean.getAuth_code ();
                        if (authCode == null || TextUtils.isEmpty (authCode)) {
                            // The flag is cleared before retrying because the retry calls
                            // requestTicket. Without this, requestTicket would queue this same
                            // call and return, and the call would wait for a request that never
                            // starts.
                            isRequestTokenIng = false;
                            retryRequestToken (highwayRequestBean, success, fail,
                                    businessResponse == null ? "" : businessResponse.getErrorCode (),
                                    "Ticket request success, but ticket content is null");
                        } else {
                            requestTokenByTicket (authCode, highwayRequestBean, success, fail);
                        }
                    }

                    @Override
                    public void onFailure(BusinessResponseWrapper businessResponse, TicketBean bean, String count) {
                        // Cleared for the same reason; the retry counter then decides whether to
                        // try again or fail.
                        isRequestTokenIng = false;
                        retryRequestToken (highwayRequestBean, success, fail,
                                businessResponse.getErrorCode (),
                                businessResponse.getErrorMsg ());
                    }
                });
    }

    /**
     * Exchanges the ticket's auth code for a token with grant_type 2, then sends the waiting call
     * and replays the queue.
     */
    private void requestTokenByTicket(String authCode, HighwayRequestBean highwayRequestBean, ITUNIChannelCallback<ThingPluginResult<HighwayRequestResponse>> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        GZLLog.i (TAG, "----------requestTokenByTicket----------");
        // Kept true across both the ticket and the token step, so calls that arrive in between are
        // queued.
        isRequestTokenIng = true;
        HighwayApiParams params = new HighwayApiParams (API_GET_TOKEN, "1.0.0");
        params.setHttpMethod ("GET");
        JSONObject jsonObject = new JSONObject ();
        jsonObject.put ("grant_type", 2);
        jsonObject.put ("code", authCode);
        params.setBusinessParams (jsonObject);

        // The skip flag is true, so token error codes returned by the token endpoint go to the
        // listener below, whose retry is bounded, rather than into the business-call handling.
        requestByHighway (true, true, highwayRequestBean, success, fail, params, TokenBean.class,
                new OnResponseListener<TokenBean> () {

                    @Override
                    public void onSuccess(BusinessResponseWrapper businessResponse, TokenBean bean, String count) {
                        // The token is stored before the replay, so replayed calls that pass
                        // through apiRequestByHighway find a non-empty access token and are sent
                        // directly.
                        isRequestTokenIng = false;
                        iRequestTokenCount = 0;
                        tokenBean = bean;

                        // The call that triggered the token request is sent before the queued
                        // ones.
                        tttRequestByHighway (highwayRequestBean, success, fail);
                        whenRequestTokenFinish ();
                    }

                    @Override
                    public void onFailure(BusinessResponseWrapper businessResponse, TokenBean bean, String count) {
                        // Cleared so that the retry's requestTicket starts a new ticket rather
                        // than queuing this call.
                        isRequestTokenIng = false;

                        retryRequestToken (highwayRequestBean, success, fail,
                                businessResponse.getErrorCode (),
                                businessResponse.getErrorMsg ());
                    }
                });
    }

    /**
     * Runs after a 1010 error on a business call and queues other calls while one refresh runs.
     */
    private void refreshToken(HighwayRequestBean highwayRequestBean, ITUNIChannelCallback<ThingPluginResult<HighwayRequestResponse>> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        // With no token there is nothing to refresh, so the call goes through the ticket path.
        if (tokenBean == null) {
            requestTicket (highwayRequestBean, success, fail);
            return;
        }
        GZLLog.i (TAG, "----------refreshToken----------");
        if (isRefreshTokenIng) {
            listMethodsWhenRefreshToken.add (new CacheInfo (highwayRequestBean, success, fail));
            return;
        }
        isRefreshTokenIng = true;
        // The refresh token is sent in the path, as /v1.0/token/ followed by its value, and the
        // current access token goes in the common parameters.
        String oldToken = tokenBean.getRefresh_token ();

        HighwayApiParams params = new HighwayApiParams (API_REFRESH_TOKEN + oldToken, "1.0.0");
        params.setHttpMethod ("GET");
        if (tokenBean != null) {
            Map<String, String> mapCommon = params.getCommonParams ();
            if (mapCommon == null) {
                mapCommon = new HashMap<> ();
            }
            mapCommon.put (GZLWrapper.INSTANCE.get_CONST_ACCESS_TOKEN_KEY (), tokenBean.getAccess_token ());
            params.setCommonParams (mapCommon);
        }

        requestByHighway (true, true, highwayRequestBean, success, fail, params, TokenBean.class,
                new OnResponseListener<TokenBean> () {
                    @Override
                    public void onSuccess(BusinessResponseWrapper businessResponse, TokenBean bean, String count) {
                        // The refresh response replaces the whole token. The triggering call is
                        // sent first, then the queued refresh calls are replayed through
                        // apiRequestByHighway.
                        isRefreshTokenIng = false;
                        iRefreshTokenCount = 0;
                        tokenBean = bean;
                        tttRequestByHighway (highwayRequestBean, success, fail);
                        whenRefreshTokenFinish ();
                    }

                    @Override
                    public void onFailure(BusinessResponseWrapper businessResponse, TokenBean bean, String count) {
                        // Cleared so that the retry's refreshToken runs again instead of queuing
                        // this call.
                        isRefreshTokenIng = false;
                        retryRefreshToken (highwayRequestBean, success, fail,
                                businessResponse.getErrorCode (),
                                businessResponse.getErrorMsg ());
                    }
                });

    }

    /**
     * Shared sender for business and token calls. It optionally adds the mini app channel
     * parameters, sends the request and routes a failure by its error code.
     */
    private <T> void requestByHighway(boolean isMiniAppChannel, boolean isSkipHtAccessToken, HighwayRequestBean highwayRequestBean, ITUNIChannelCallback<ThingPluginResult<HighwayRequestResponse>> success, ITUNIChannelCallback<ThingPluginResult> fail
            , HighwayApiParams highwayApiParams, Class<T> clazz, OnResponseListener<T> onResponseCallback) {
        if (isMiniAppChannel) {
            // The parameters are merged into any existing common map, so the token and env keys
            // the caller set are kept.
            Map<String, String> commonParams = highwayApiParams.getCommonParams ();
            if (commonParams == null) {
                commonParams = new HashMap<> ();
            }
            //正常情况下，小程序要添加(channel_type)渠道标记
            commonParams.put ("channel_type", CHANNEL_TYPE_MINI_APP);
            TUNIContext context = getUniContext ();
            if (context != null) {
                // channel_key carries the env id and is left out when there is no context.
                commonParams.put ("channel_key", context.getExtraEnv ().getEnvId ());
            }
            highwayApiParams.setCommonParams (commonParams);
        }
        GZLWrapper.INSTANCE.asyncRequest (highwayApiParams, clazz, new OnResponseListener<T> () {
            @Override
            public void onSuccess(BusinessResponseWrapper businessResponse, T bean, String apiName) {
                // Success is passed to the wrapped listener unchanged for every kind of call.
                GZLLog.e (TAG, "--request--SUCCESS: " + apiName);
                if (onResponseCallback != null) {
                    onResponseCallback.onSuccess (businessResponse, bean, apiName);
                }
            }

            @Override
            public void onFailure(BusinessResponseWrapper businessResponse, T bean, String apiName) {
                GZLLog.e (TAG, "--FAIL--errorCode: " + businessResponse.getErrorCode () + ", MSG: " + businessResponse.getErrorMsg ());
                // A null error code skips the token checks and goes straight to the wrapped
                // listener's onFailure.
                if (businessResponse.getErrorCode () != null) {
                    // For business calls, token errors are handled here, and the wrapped listener
                    // is not reached for them. For business calls (skip flag false), 1011, 1012 and
                    // 1107 discard the token and start again from a ticket, while 1010 refreshes it.
                    // For token-endpoint calls (skip flag true), the error goes to the wrapped
                    // listener instead, which clears the in-progress flag and retries within limits.
                    switch (businessResponse.getErrorCode ()) {
                        case ERROR_TOKEN_INVALID:
                        case ERROR_TOKEN_STATUS_INVALID:
                        case ERROR_TICKET_INVALID:
                            //继续尝试获取ticket
                            if (isSkipHtAccessToken) {
                                break;
                            } else {
                                // The token is dropped so that this call and later ones start from
                                // a new ticket rather than reuse it.
                                tokenBean = null;
                                requestTicket (highwayRequestBean, success, fail);
                            }
                            return;
                        case ERROR_TOKEN_EXPIRED:
                            //直接刷新token（refresh）
                            if (isSkipHtAccessToken) {
                                break;
                            } else {
                                // refreshToken falls back to a ticket if the token has become null
                                // by then.
                                refreshToken (highwayRequestBean, success, fail);
                            }
                            return;
                        default:
                            break;
                    }
                }
                if (onResponseCallback != null) {
                    onResponseCallback.onFailure (businessResponse, bean, apiName);
                }
            }
        });
    }

    /**
     * Replays calls parked during a refresh. Each goes back through apiRequestByHighway so it is
     * checked against the new token, then the queue is emptied.
     */
    private void whenRefreshTokenFinish() {
        if (listMethodsWhenRefreshToken != null && !listMethodsWhenRefreshToken.isEmpty ()) {
            for (CacheInfo cacheInfo : listMethodsWhenRefreshToken) {
                apiRequestByHighway (cacheInfo.highwayRequestBean, cacheInfo.success, cacheInfo.fail);
            }
            listMethodsWhenRefreshToken.clear ();
        }
    }

    //获取accessToken失败后重试，超过最大次数后对当前及缓存中所有的接口返回error
    private void retryRequestToken(HighwayRequestBean highwayRequestBean, ITUNIChannelCallback<ThingPluginResult<HighwayRequestResponse>> success, ITUNIChannelCallback<ThingPluginResult> fail, String errorCode, String errorMsg) {
        // With MAX_RETRY_NUMBER at 3, the count moves through 1, 2 and 3 with a new ticket each
        // time; the fourth failure makes it 4 and ends retrying. Queued calls are not retried on
        // their own and share this call's outcome and error.
        GZLLog.e (TAG, "---retryRequestToken: " + iRequestTokenCount);
        iRequestTokenCount++;
        if (iRequestTokenCount > MAX_RETRY_NUMBER) {
            if (fail != null) {
                TUNIResultUtil.error (fail, TUNIPluginError.MINIAPP_HIGHWAY_REQUEST_ERROR, errorCode, errorMsg);
            }
            if (listMethodsWhenGetToken != null && !listMethodsWhenGetToken.isEmpty ()) {
                for (CacheInfo cacheInfo : listMethodsWhenGetToken) {
                    if (cacheInfo.fail != null) {
                        TUNIResultUtil.error (cacheInfo.fail, TUNIPluginError.MINIAPP_HIGHWAY_REQUEST_ERROR, errorCode, errorMsg);
                    }
                }
                listMethodsWhenGetToken.clear ();
            }
        } else {
            requestTicket (highwayRequestBean, success, fail);
        }
    }

    /**
     * Runs after a token arrives from a ticket. It replays the parked calls through
     * apiRequestByHighway and then empties the queue.
     */
    private void whenRequestTokenFinish() {
        if (listMethodsWhenGetToken != null && !listMethodsWhenGetToken.isEmpty ()) {
            for (CacheInfo cacheInfo : listMethodsWhenGetToken) {
                apiRequestByHighway (cacheInfo.highwayRequestBean, cacheInfo.success, cacheInfo.fail);
            }
            listMethodsWhenGetToken.clear ();
        }
    }

    //刷新accessToken失败后重试，超过最大次数后对当前及缓存中所有的接口返回error
    private void retryRefreshToken(HighwayRequestBean highwayRequestBean, ITUNIChannelCallback<ThingPluginResult<HighwayRequestResponse>> success, ITUNIChannelCallback<ThingPluginResult> fail, String errorCode, String errorMsg) {
        // Counts the same way as retryRequestToken but over the refresh queue. A retry calls
        // refreshToken, which starts again from a ticket if the token has been cleared in the
        // meantime.
        GZLLog.e (TAG, "---retryRefreshToken: " + iRefreshTokenCount);
        iRefreshTokenCount++;
        if (iRefreshTokenCount > MAX_RETRY_NUMBER) {
            if (fail != null) {
                TUNIResultUtil.error (fail, TUNIPluginError.MINIAPP_HIGHWAY_REQUEST_ERROR, errorCode, errorMsg);
            }
            if (listMethodsWhenRefreshToken != null && !listMethodsWhenRefreshToken.isEmpty ()) {
                for (CacheInfo cacheInfo : listMethodsWhenRefreshToken) {
                    if (cacheInfo.fail != null) {
                        TUNIResultUtil.error (cacheInfo.fail, TUNIPluginError.MINIAPP_HIGHWAY_REQUEST_ERROR, errorCode, errorMsg);
                    }
                }
                listMethodsWhenRefreshToken.clear ();
            }
        } else {
            refreshToken (highwayRequestBean, success, fail);
        }
    }
}

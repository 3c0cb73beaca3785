/*
 * Sends plugin API calls over two network stacks and reports each result through the success or
 * fail callback. apiRequestByAtop checks api and version, wraps them in MiniAtopApiParams and
 * sends them through Business. apiRequestByHighwayRestful maps a HighwayReq onto FusionApiParams
 * and sends it through FusionBusiness. Both requesters are created on first use, kept for the
 * plugin's life and destroyed in onContainerDestroy. Both fill the miniAppId, miniAppVersion and
 * channelType keys from the context's extra environment, and MiniAtopApiParams adds the same keys
 * to URL parameters.
 */
package com.calverex.smart.plugin.tuniapirequestmanager;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.TUNIChannelType;
import com.calverex.android.universal.base.TUNIContext;
import com.calverex.android.universal.base.TUNIExtraEnv;
import com.calverex.android.universal.base.TUNIResultUtil;
import com.calverex.android.universal.base.ThingBaseUniPlugin;
import com.calverex.android.universal.base.ThingPluginResult;
import com.calverex.smart.android.base.ApiParams;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.fusion.FusionApiParams;
import com.calverex.smart.android.network.fusion.FusionBusiness;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.plugin.tuniapirequestmanager.bean.ApiRequestByAtopParams;
import com.calverex.smart.plugin.tuniapirequestmanager.bean.ApiRequestByAtopResponse;
import com.calverex.smart.plugin.tuniapirequestmanager.bean.HighwayReq;
import com.calverex.smart.plugin.tuniapirequestmanager.bean.HighwayResp;
import com.calverex.smart.plugin.tuniapirequestmanager.bean.MiniAtopApiParams;
import com.calverex.smart.plugin.tunicode.bean.TUNIPluginError;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class TUNIAPIRequestManager extends ThingBaseUniPlugin implements ITUNIAPIRequestManagerSpec {

    /**
     * Both onFailure handlers look up the error code here. A listed code becomes
     * NETWORK_REQUEST_ERROR and any other code becomes ATOP_REQUEST_ERROR. A null code counts as
     * unlisted, because the list holds no null element.
     */
    public final static List<String> ERROR_CODES_NETWORK = Arrays.asList("50501","103","50408","50504",
            "50503", "108", "50505", "50506", "50507", "50508", "50509", "50510", "50511", "50515",
            "50500", "101", "106", "50502", "206008", "206001", "50516", "206002", "206003", "206004",
            "206005", "206006", "206007");

    /**
     * These key names are shared with MiniAtopApiParams. They are public static and not final, so
     * assigning one elsewhere renames the header or URL parameter in both classes.
     */
    public static String MINI_APP_ID = "miniAppId";
    public static String MINI_APP_VERSION = "miniAppVersion";
    public static String CHANNEL_TYPE = "channelType";

    /**
     * These stay null until their getter first runs. A getter creates the instance on first call
     * and returns that same instance afterwards.
     */
    private Business mBusiness;
    private FusionBusiness mFusionBusiness;

    public TUNIAPIRequestManager(TUNIContext ctx){
        super(ctx);
    }


    private FusionBusiness getFusionBusiness() {
        if (mFusionBusiness == null) {
            mFusionBusiness = new FusionBusiness();
        }
        return mFusionBusiness;
    }

    public Business getBusiness() {
        if (mBusiness == null) {
            mBusiness = new Business();
        }
        return mBusiness;
    }

    @Override
    public void onContainerDestroy() {
        super.onContainerDestroy();
        // The null checks skip a requester whose request type was never used, since it was never
        // created.
        if (mBusiness != null) {
            mBusiness.onDestroy();
        }
        if (mFusionBusiness != null) {
            mFusionBusiness.onDestroy();
        }
    }

    @Override
    public void apiRequestByAtop(final ApiRequestByAtopParams params, final ITUNIChannelCallback<ThingPluginResult<ApiRequestByAtopResponse>> success, final ITUNIChannelCallback<ThingPluginResult> fail) {
        // Both checks run before any params are built. Each failure reports INCORRECT_PARAM with
        // its own message and returns without sending a request.
        if (TextUtils.isEmpty(params.api)) {
            TUNIResultUtil.error(fail, TUNIPluginError.INCORRECT_PARAM, "api is empty");
            return;
        }
        if (TextUtils.isEmpty(params.version)) {
            TUNIResultUtil.error(fail, TUNIPluginError.INCORRECT_PARAM, "api version is empty");
            return;
        }
        ApiParams apiParams = new MiniAtopApiParams(params.api, params.version, getUniContext());
        // The payload is serialized to a JSON string and parsed back, so a bean or a map alike
        // becomes a JSONObject.
        apiParams.setPostData(JSON.parseObject(JSON.toJSONString(params.postData)));
        apiParams.setSessionRequire(true);
        if (params.extData != null) {
            // gid may arrive as a number or a string. String.valueOf followed by parseLong accepts
            // either, so 123 and "123" both give 123L. Values like 123.0, "12.5" or "abc" throw,
            // which ends the call with INCORRECT_PARAM before anything is sent.
            Object gid = params.extData.get("gid");
            if (gid != null) {
                try {
                    apiParams.setGid(Long.parseLong(String.valueOf(gid)));
                } catch (NumberFormatException e) {
                    TUNIResultUtil.error(fail, TUNIPluginError.INCORRECT_PARAM, "gid is invalid");
                    return;
                }
            }
        }
        // The body is requested as a raw String so that onSuccess can both parse it and hand back
        // the original text.
        getBusiness().asyncRequest(apiParams, String.class, new Business.ResultListener<String>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, String bizResult, String apiName) {
                // The raw error code and message are passed through to the caller next to the
                // mapped error type.
                TUNIResultUtil.error(fail, ERROR_CODES_NETWORK.contains(bizResponse.getErrorCode()) ? TUNIPluginError.NETWORK_REQUEST_ERROR : TUNIPluginError.ATOP_REQUEST_ERROR, bizResponse.getErrorCode(), bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, String bizResult, String apiName) {
                ApiRequestByAtopResponse apiRequestByAtopResponse = new ApiRequestByAtopResponse();
                // If parsing fails, thing_json_ becomes null but data still carries the raw text.
                // A server success therefore always reaches the success callback.
                try {
                    apiRequestByAtopResponse.thing_json_ = JSON.parse(bizResult);
                } catch (Exception e) {
                    apiRequestByAtopResponse.thing_json_ = null;
                    e.printStackTrace();
                }
                apiRequestByAtopResponse.data = bizResult;
                TUNIResultUtil.success(success, apiRequestByAtopResponse);
            }
        });
    }

    @Override
    public void apiRequestByHighwayRestful(final HighwayReq highwayParams, final ITUNIChannelCallback<ThingPluginResult<HighwayResp>> success, final ITUNIChannelCallback<ThingPluginResult> fail) {
        // Only api is required. Every other field is optional and falls back to defaults below.
        if (TextUtils.isEmpty(highwayParams.api)) {
            TUNIResultUtil.error(fail, TUNIPluginError.LACK_OF_PARAM);
            return;
        }
        FusionApiParams params = new FusionApiParams(highwayParams.api);
        // The method matches case-sensitively and defaults to GET. For example "post", null or
        // "PATCH" all become GET.
        String method = "GET";
        if ("POST".equals(highwayParams.method)) {
            method = "POST";
        } else if ("PUT".equals(highwayParams.method)) {
            method = "PUT";
        } else if ("DELETE".equals(highwayParams.method)) {
            method = "DELETE";
        }
        params.setHttpMethod(method);
        // The host is overridden only when one is given; otherwise FusionApiParams keeps its own
        // default.
        if (!TextUtils.isEmpty(highwayParams.host)) {
            params.setServerHostUrl(highwayParams.host);
        }
        // Query parameters are converted through JSON and attached only when non-empty.
        if (highwayParams.query != null && highwayParams.query.size() > 0) {
            params.setQueryParams(JSONObject.parseObject(JSON.toJSONString(highwayParams.query)));
        }
        // When the caller supplies headers, environment values fill only the keys the caller left
        // out, and the caller's own header map is modified in place. Otherwise a fresh map is
        // built purely from the environment.
        if (highwayParams.header != null && highwayParams.header.size() > 0) {
            if (this.getUniContext() != null && this.getUniContext().getExtraEnv() != null) {
                TUNIExtraEnv extraEnv = this.getUniContext().getExtraEnv();
                if (!highwayParams.header.containsKey(MINI_APP_ID) && !TextUtils.isEmpty(extraEnv.getEnvId())) {
                    highwayParams.header.put(MINI_APP_ID, extraEnv.getEnvId());
                }
                if (!highwayParams.header.containsKey(MINI_APP_VERSION) && !TextUtils.isEmpty(extraEnv.getEnvVersion())) {
                    highwayParams.header.put(MINI_APP_VERSION, extraEnv.getEnvVersion());
                }
                // Each branch repeats the containsKey test so a caller-set channelType is kept.
                // Channels other than RN and MiniAppWeb get no channelType.
                if (!highwayParams.header.containsKey(CHANNEL_TYPE) && this.getUniContext().getChannel() == TUNIChannelType.RN) {
                    highwayParams.header.put(CHANNEL_TYPE, "RN");
                } else if (!highwayParams.header.containsKey(CHANNEL_TYPE) && this.getUniContext().getChannel() == TUNIChannelType.MiniAppWeb) {
                    highwayParams.header.put(CHANNEL_TYPE, "MiniApp");
                }
            }
            params.setHeaderParams(JSONObject.parseObject(JSON.toJSONString(highwayParams.header)));
        } else {
            HashMap<String, String> miniParams = new HashMap<String, String>();
            if (this.getUniContext() != null && this.getUniContext().getExtraEnv() != null) {
                TUNIExtraEnv extraEnv = this.getUniContext().getExtraEnv();
                if (!TextUtils.isEmpty(extraEnv.getEnvId())) {
                    miniParams.put(MINI_APP_ID, extraEnv.getEnvId());
                }
                if (!TextUtils.isEmpty(extraEnv.getEnvVersion())) {
                    miniParams.put(MINI_APP_VERSION, extraEnv.getEnvVersion());
                }
                if (this.getUniContext().getChannel() == TUNIChannelType.RN) {
                    miniParams.put(CHANNEL_TYPE, "RN");
                } else if (this.getUniContext().getChannel() == TUNIChannelType.MiniAppWeb) {
                    miniParams.put(CHANNEL_TYPE, "MiniApp");
                }
            }
            // An empty map sets no header params. This happens, for example, when there is no
            // context or extra environment, or when both env values are empty and the channel is
            // neither RN nor MiniAppWeb.
            if (miniParams.size() > 0) {
                params.setHeaderParams(JSONObject.parseObject(JSON.toJSONString(miniParams)));
            }
        }
        // The body is dropped for GET, including a method that fell back to GET from an
        // unrecognized value.
        if (!"GET".equals(method) && highwayParams.body != null && highwayParams.body.size() > 0) {
            params.setBodyParams(JSONObject.parseObject(JSON.toJSONString(highwayParams.body)));
        }
        getFusionBusiness().asyncRequest(params, String.class, new FusionBusiness.ResultListener<String>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, String bizResult, String apiName) {
                TUNIResultUtil.error(fail, ERROR_CODES_NETWORK.contains(bizResponse.getErrorCode()) ? TUNIPluginError.NETWORK_REQUEST_ERROR : TUNIPluginError.ATOP_REQUEST_ERROR, bizResponse.getErrorCode(), bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, String bizResult, String apiName) {
                HighwayResp resp = new HighwayResp();
                try {
                    // An empty result is passed through unchanged. Text that fails to parse as
                    // JSON is returned raw, so result holds either parsed JSON or the original
                    // string.
                    if (!TextUtils.isEmpty(bizResult)) {
                        resp.result = JSON.parse(bizResult);
                    } else {
                        resp.result = bizResult;
                    }
                } catch (JSONException e) {
                    resp.result = bizResult;
                }
                // api echoes the apiName reported by the listener.
                resp.api = apiName;
                TUNIResultUtil.success(success, resp);
            }
        });
    }
}

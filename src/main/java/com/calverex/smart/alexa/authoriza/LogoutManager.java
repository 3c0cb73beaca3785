/*
 * Signs a device out: it gets the current access token through AvsTokenManager, then posts it as
 * JSON to a URL held in a string resource and reports the HTTP outcome through SignOutCallBack. A
 * token lookup failure goes straight to the callback's onFailure. Local tokens are cleared and
 * AvsSignOutModel is posted as soon as getAccessToken returns, not inside its callback, so both
 * happen whether or not the remote sign-out succeeds.
 */
package com.calverex.smart.alexa.authoriza;

import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.alexa.authoriza.bean.TokenData;
import com.calverex.smart.alexa.authorize.R;
import com.calverex.smart.alexa.authorize.api.AvsTokenService;
import com.calverex.smart.alexa.authorize.api.bean.AvsSignOutModel;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.sdk.ThingSdk;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class LogoutManager {
    /**
     * Shared by the request body and the explicit Content-Type header.
     */
    private static final MediaType JSON_MEDIA_TYPE = MediaType.get("application/json;charset=UTF-8");

    public static void signOut(String devId, final AvsTokenService.SignOutCallBack callBack) {
        L.i("avs-web-authorize", "signOut: " + devId);
        AvsTokenManager.getAccessToken(devId, new AvsTokenManager.TokenResponseCallback() {
            @Override
            public void onSuccess(String devId, TokenData response, boolean isRefresh) {
                // The fetched access token is the one sent in the sign-out request body.
                getHttpClient(devId,response.access_token, callBack);
            }

            @Override
            public void onFailure(String devId, String message) {
                if (callBack != null) {
                    callBack.onFailure(devId,message);
                }
                L.e("avs-web-authorize", "signOut token onFailure: " + message);
            }
        });
        // Runs after getAccessToken returns, outside its callback, so local sign-out does not wait
        // on the network request.
        AvsTokenManager.cleanToken(devId);
        ThingSdk.getEventBus().post(new AvsSignOutModel());
    }

    private static void getHttpClient(String devId,String token, final AvsTokenService.SignOutCallBack callBack) {
        // A new client is built on each sign-out; nothing is pooled between calls.
        OkHttpClient.Builder client = new OkHttpClient.Builder();
        OkHttpClient okHttpClient = client.build();
        JSONObject requestData = new JSONObject();
        requestData.put("token", token);
        requestData.put("token_type", "bearer");
        // The body is {"token": <access token>, "token_type": "bearer"}.
        RequestBody requestBody = RequestBody.create(JSON_MEDIA_TYPE, JSONObject.toJSONString(requestData));
        try {
            // The IOException handled below can come from requestBody.contentLength(); in that
            // case nothing is sent and the callback is never called.
            Request request = new Request.Builder()
                    .url(getUrl())
                    .post(requestBody)
                    .addHeader("Content-Type", "application/json;charset=UTF-8")
                    .addHeader("Content-Length", String.valueOf(requestBody.contentLength()))
                    .build();
            Call currentCall = okHttpClient.newCall(request);
            currentCall.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    L.e("avs-web-authorize", "signOut getHttpClient onFailure: " + e.getMessage());
                    if (callBack != null) {
                        callBack.onFailure(devId,e.getMessage());
                    }
                }

                @Override
                public void onResponse(Call call, Response response) {
                    L.d("avs-web-authorize", "signOut getHttpClient code: " + response.code() + ", message:" + response.message());
                    // Closing early does no harm: only the status code and reason phrase are read
                    // after this, never the body.
                    response.close();
                    // Only 200 and 204 count as success; any other status reports the HTTP reason
                    // phrase, e.g. 400 gives onFailure(devId, "Bad Request").
                    if (response.code() == 200 || response.code() == 204) {
                        if (callBack != null) {
                            callBack.onSuccess(devId);
                        }
                    } else {
                        if (callBack != null) {
                            callBack.onFailure(devId, response.message());
                        }
                    }
                }

            });
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The sign-out URL comes from app resources through the application context held by
     * MicroContext.
     */
    private static String getUrl() {
        return MicroContext.getApplication().getResources().getString(R.string.amazon_out);
    }
}

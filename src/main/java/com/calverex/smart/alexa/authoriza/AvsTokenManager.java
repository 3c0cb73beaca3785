/*
 * Keeps two preference entries per device, both keyed by the device id: the token JSON and the
 * client id and secret. The code exchange stores the client first and then posts. The devId-only
 * call either serves the kept token or posts a refresh built from the kept refresh token and
 * client. Both paths end in post, which saves the answer with a fresh create_time and reports
 * through TokenResponseCallback. The devId-only call succeeds only after a code exchange or
 * saveTokens has stored a token for that device.
 */
package com.calverex.smart.alexa.authoriza;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.alexa.authoriza.bean.TokenData;
import com.calverex.smart.alexa.authoriza.bean.TokenRequest;
import com.calverex.smart.alexa.authorize.R;
import com.calverex.smart.alexa.authorize.api.bean.TokenResponse;
import com.calverex.smart.android.base.utils.PreferencesUtil;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.api.MicroContext;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Keeps each device's Amazon tokens in the app's preferences ("avs_token" + devId) and gets new
 * ones from the token endpoint in the amazon_token string resource: an authorization code is
 * exchanged once, and an expired access token is refreshed with the refresh token and the client
 * that the code was issued to.
 */
public final class AvsTokenManager {
    private static final String TAG = "avs-web-authorize";
    private static final String KEY_TOKEN = "avs_token";
    private static final String KEY_CLIENT = "avs_client";
    /**
     * One OkHttp client is shared by all requests, so connections and threads are reused.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();

    public interface TokenResponseCallback {
        /**
         * isRefresh is true only when the token came from a refresh request; a kept token that is
         * still valid is reported with false.
         */
        void onSuccess(String devId, TokenData response, boolean isRefresh);

        void onFailure(String devId, String message);
    }

    private AvsTokenManager() {
    }

    /** Exchanges the request's authorization code for tokens and keeps them for its device. */
    public static void getAccessToken(TokenRequest request, TokenResponseCallback callback) {
        // The client is saved before the request, so a later refresh can send it even if this
        // exchange fails.
        JSONObject client = new JSONObject();
        client.put("clientId", request.clientId);
        client.put("clientSecret", request.clientSecret);
        PreferencesUtil.set(KEY_CLIENT + request.devId, client.toJSONString());
        // nonNull turns missing fields into empty strings, because OkHttp's FormBody.Builder.add
        // does not take null.
        FormBody body = new FormBody.Builder()
                .add("grant_type", "authorization_code")
                .add("code", nonNull(request.authCode))
                .add("client_id", nonNull(request.clientId))
                .add("client_secret", nonNull(request.clientSecret))
                .add("redirect_uri", nonNull(request.redirectUri))
                .build();
        post(request.devId, body, false, callback);
    }

    /** The device's kept tokens, refreshed first when the access token has expired. */
    public static void getAccessToken(String devId, TokenResponseCallback callback) {
        TokenData data = readToken(devId);
        if (data == null) {
            callback.onFailure(devId, "no token for this device");
            return;
        }
        // For example, a token created at 1,000,000 ms with expires_in 3600 is served until
        // 4,600,000 ms; from then on it goes through the refresh path.
        if (System.currentTimeMillis() < data.create_time + data.expires_in * 1000L) {
            callback.onSuccess(devId, data, false);
            return;
        }
        // Without a refresh token an expired entry cannot be renewed here, so the caller gets a
        // failure.
        if (TextUtils.isEmpty(data.refresh_token)) {
            callback.onFailure(devId, "token expired");
            return;
        }
        // If no client was kept, an empty id and secret are sent.
        JSONObject client = JSONObject.parseObject(PreferencesUtil.getString(KEY_CLIENT + devId));
        FormBody body = new FormBody.Builder()
                .add("grant_type", "refresh_token")
                .add("refresh_token", data.refresh_token)
                .add("client_id", client == null ? "" : nonNull(client.getString("clientId")))
                .add("client_secret", client == null ? "" : nonNull(client.getString("clientSecret")))
                .build();
        post(devId, body, true, callback);
    }

    /**
     * Stores tokens obtained elsewhere. saveToken stamps create_time with now, so expiry counts
     * from this call, not from when the token was issued.
     */
    public static void saveTokens(String devId, TokenResponse tokenResponse) {
        TokenData data = new TokenData();
        data.access_token = tokenResponse.access_token;
        data.expires_in = tokenResponse.expires_in;
        data.refresh_token = tokenResponse.refresh_token;
        data.token_type = tokenResponse.token_type;
        saveToken(devId, data);
    }

    public static void cleanToken(String devId) {
        PreferencesUtil.set(KEY_TOKEN + devId, null);
        PreferencesUtil.set(KEY_CLIENT + devId, null);
    }

    private static TokenData readToken(String devId) {
        String json = PreferencesUtil.getString(KEY_TOKEN + devId);
        // An empty or missing entry reads as no token, which the devId-only call reports as a
        // failure.
        return TextUtils.isEmpty(json) ? null : JSONObject.parseObject(json, TokenData.class);
    }

    private static void saveToken(String devId, TokenData data) {
        data.create_time = System.currentTimeMillis();
        PreferencesUtil.set(KEY_TOKEN + devId, JSONObject.toJSONString(data));
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }

    private static void post(String devId, FormBody body, boolean isRefresh, TokenResponseCallback callback) {
        String url = MicroContext.getApplication().getString(R.string.amazon_token);
        CLIENT.newCall(new Request.Builder().url(url).post(body).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                L.e(TAG, "token request failed: " + e.getMessage());
                callback.onFailure(devId, e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read once here, before the status check, because an OkHttp body
                // cannot be read twice.
                String text = response.body() == null ? "" : response.body().string();
                if (!response.isSuccessful()) {
                    callback.onFailure(devId, response.code() + " " + response.message());
                    return;
                }
                // An answer without access_token counts as a failure even with a 2xx status.
                TokenData data = JSONObject.parseObject(text, TokenData.class);
                if (data == null || TextUtils.isEmpty(data.access_token)) {
                    callback.onFailure(devId, "no access token in the answer");
                    return;
                }
                // When a refresh answer has no refresh_token, the kept one is carried over so that
                // later refreshes still work.
                if (isRefresh && TextUtils.isEmpty(data.refresh_token)) {
                    TokenData old = readToken(devId);
                    data.refresh_token = old == null ? null : old.refresh_token;
                }
                // saveToken stamps create_time, so the validity window starts when the answer
                // arrives.
                saveToken(devId, data);
                callback.onSuccess(devId, data, isRefresh);
            }
        });
    }
}

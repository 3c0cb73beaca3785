/*
 * Both public methods first look up the token service through MicroContext and fail at once with a
 * fixed message if it is absent. Every outcome is reported with the caller's devId, never the id
 * that the token service passes back. setLanguage obtains the device's access token, then
 * sendLocalesChanged builds the event JSON and posts it asynchronously on one shared client.
 * signOut only relays the token service's result. OkHttp's enqueue callbacks run off the calling
 * thread, so callers should not assume the main thread.
 */
package com.calverex.smart.speechpush;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.alexa.authorize.R;
import com.calverex.smart.alexa.authorize.api.AvsTokenService;
import com.calverex.smart.alexa.authorize.api.bean.TokenResponse;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.speechpush.api.AlexaSystemService;

import java.io.IOException;
import java.util.UUID;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Alexa on a voice device, with the device's Alexa tokens that the authorization service keeps: a
 * language change is sent to Alexa as the System.LocalesChanged event (the events endpoint is the
 * setting alexa_events), and a sign-out revokes and forgets the device's tokens.
 */
public class AlexaSystemServiceImpl extends AlexaSystemService {
    private static final String TAG = "speech-push";
    /**
     * Declares the metadata part's content type as JSON in UTF-8.
     */
    private static final MediaType JSON_MEDIA_TYPE = MediaType.get("application/json; charset=UTF-8");
    /**
     * One client serves every request, so its connection pool and threads are shared instead of
     * being built per call.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();

    @Override
    public void setLanguage(String devId, String locale, LanguageCallBack callBack) {
        AvsTokenService tokenService = MicroContext.findServiceByInterface(AvsTokenService.class.getName());
        // A null or empty locale is rejected before any token lookup, so no request is ever sent
        // for it.
        if (tokenService == null || TextUtils.isEmpty(locale)) {
            callBack.onFailure(devId, "no Alexa authorization or locale");
            return;
        }
        tokenService.getAuthInfoWithDevId(devId, new AvsTokenService.AuthorizationCallBack() {
            @Override
            public void onSuccess(String id, TokenResponse tokenResponse) {
                // A successful lookup can still carry no access token; that is reported as a
                // failure instead of posting with an empty bearer.
                if (TextUtils.isEmpty(tokenResponse.access_token)) {
                    callBack.onFailure(devId, "not signed in to Alexa");
                } else {
                    sendLocalesChanged(devId, tokenResponse.access_token, locale, callBack);
                }
            }

            @Override
            public void onFailure(String id, String message) {
                // The token service's failure message is passed through unchanged.
                callBack.onFailure(devId, message);
            }
        });
    }

    @Override
    public void signOut(String devId, SignOutCallBack callBack) {
        AvsTokenService tokenService = MicroContext.findServiceByInterface(AvsTokenService.class.getName());
        if (tokenService == null) {
            callBack.onFailure(devId, "no Alexa authorization");
            return;
        }
        tokenService.signOut(devId, new AvsTokenService.SignOutCallBack() {
            @Override
            public void onSuccess(String id) {
                // The id argument from the token service is ignored; the caller's devId is
                // reported.
                callBack.onSuccess(devId);
            }

            @Override
            public void onFailure(String id, String message) {
                callBack.onFailure(devId, message);
            }
        });
    }

    /** Posts the event as Alexa takes it: a multipart form whose "metadata" part is the event's JSON. */
    private static void sendLocalesChanged(String devId, String accessToken, String locale, LanguageCallBack callBack) {
        JSONObject header = new JSONObject();
        header.put("namespace", "System");
        header.put("name", "LocalesChanged");
        // A fresh random messageId for each event sent.
        header.put("messageId", UUID.randomUUID().toString());
        JSONObject payload = new JSONObject();
        JSONArray locales = new JSONArray();
        // The locales array holds only the one requested locale, e.g. a call with "de-DE" gives
        // {"locales":["de-DE"]}.
        locales.add(locale);
        payload.put("locales", locales);
        JSONObject event = new JSONObject();
        event.put("header", header);
        event.put("payload", payload);
        JSONObject metadata = new JSONObject();
        // The finished metadata has the shape
        // {"event":{"header":{namespace,name,messageId},"payload":{"locales":[...]}}}.
        metadata.put("event", event);
        // A null filename makes the part a plain form field named metadata rather than a file
        // upload.
        RequestBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("metadata", null, RequestBody.create(JSON_MEDIA_TYPE, metadata.toJSONString()))
                .build();
        Request request = new Request.Builder()
                .url(MicroContext.getApplication().getString(R.string.alexa_events))
                .header("Authorization", "Bearer " + accessToken)
                .post(body)
                .build();
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                L.e(TAG, "setLanguage failed: " + e.getMessage());
                // A transport failure, with no HTTP response, reports the exception's message,
                // which may be null.
                callBack.onFailure(devId, e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                // The body is never read, so the response is closed first to free its connection;
                // the status code and message stay readable after close.
                response.close();
                // Any 2xx status counts as success. Otherwise the HTTP reason phrase is reported,
                // which can be empty (for example over HTTP/2).
                if (response.isSuccessful()) {
                    callBack.onSuccess(devId);
                } else {
                    callBack.onFailure(devId, response.message());
                }
            }
        });
    }
}

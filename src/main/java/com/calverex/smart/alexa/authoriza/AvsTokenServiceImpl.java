/*
 * Drives token handling and the browser sign-in flow for a device. Code exchange and device-id
 * lookup go through AvsTokenManager, and each TokenData result is copied into the public
 * TokenResponse type for the caller's callback. getAuthInfoCode parses the authorize URL into
 * fields, opens AuthorizeWebViewActivity and stores a RedirectCallBack. onEvent later reads those
 * fields to decide whether to forward each AuthorizeCallBackModel from the event bus. onCreate
 * must run first because it registers this object on the bus; onDestroy unregisters it and drops
 * the callback.
 */
package com.calverex.smart.alexa.authoriza;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.alexa.authoriza.bean.TokenData;
import com.calverex.smart.alexa.authoriza.bean.TokenRequest;
import com.calverex.smart.alexa.authorize.api.AvsTokenService;
import com.calverex.smart.alexa.authorize.api.bean.AuthorizeCallBackModel;
import com.calverex.smart.alexa.authorize.api.bean.AuthorizeFinishModel;
import com.calverex.smart.alexa.authorize.api.bean.TokenResponse;
import com.calverex.smart.alexa.utils.ClearDomainCookieUtils;
import com.calverex.smart.alexa.webview.AuthorizeWebViewActivity;
import com.calverex.smart.android.base.utils.PreferencesUtil;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.sdk.ThingSdk;

import java.net.URLDecoder;

public class AvsTokenServiceImpl extends AvsTokenService {

    /**
     * Set by getAuthInfoCode and cleared by onDestroy; while it is null, onEvent logs and drops
     * every event.
     */
    private RedirectCallBack mRedirectCallBack;
    /**
     * Decoded redirect_uri of the last authorize URL; in redirect mode only callback URLs that
     * start with it are forwarded.
     */
    private String redirectUri;
    /**
     * Raw response_type of the authorize URL, reused in onEvent as a query parameter name:
     * response_type=code makes onEvent look for a code=... parameter.
     */
    private String responseType;
    private boolean isRedirect;

    @Override
    public void onCreate() {
        super.onCreate();
        L.i("avs-web-authorize", "AvsTokenServiceImpl onCreate");
        // Without this registration onEvent is never called and the redirect callback never fires.
        ThingSdk.getEventBus().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        L.i("avs-web-authorize", "AvsTokenServiceImpl onDestroy");
        ThingSdk.getEventBus().unregister(this);
        mRedirectCallBack = null;
    }

    @Override
    public void setAuthInfoWidthCode(String authCode, String client_id, String client_secret, String redirect_uri, String devId, final AuthorizationCallBack callback) {
        // A null TokenData from AvsTokenManager is reported as the failure "response is null", not
        // as a success with empty fields.
        TokenRequest tokenRequest = new TokenRequest();
        tokenRequest.authCode = authCode;
        tokenRequest.clientId = client_id;
        tokenRequest.redirectUri = redirect_uri;
        tokenRequest.clientSecret = client_secret;
        tokenRequest.devId = devId;
        L.i("avs-web-authorize", "setAuthInfoWidthCode devId: " + devId + ", clientId: " + client_id);
        AvsTokenManager.getAccessToken(tokenRequest, new AvsTokenManager.TokenResponseCallback() {
            @Override
            public void onSuccess(String devId, TokenData response, boolean isRefresh) {
                if (response != null) {
                    TokenResponse tokenResponse = new TokenResponse();
                    tokenResponse.access_token = response.access_token;
                    tokenResponse.expires_in = response.expires_in;
                    tokenResponse.refresh_token = response.refresh_token;
                    tokenResponse.token_type = response.token_type;
                    setOnSuccess(devId,callback,tokenResponse);
                } else {
                    setFailure(devId,callback,"response is null");
                }
            }

            @Override
            public void onFailure(String devId,String message) {
                setFailure(devId,callback,message);
            }
        });
    }

    @Override
    public void getAuthInfoWithDevId(String devId, final AuthorizationCallBack callback) {
        L.i("avs-web-authorize", "AvsTokenServiceImpl getAuthInfoWithDevId");
        // Unlike setAuthInfoWidthCode, no credentials are sent; AvsTokenManager decides from the
        // device id alone, and the isRefresh flag is ignored here.
        AvsTokenManager.getAccessToken(devId, new AvsTokenManager.TokenResponseCallback() {
            @Override
            public void onSuccess(String devId, TokenData response, boolean isRefresh) {
                if (response != null) {
                    TokenResponse tokenResponse = new TokenResponse();
                    tokenResponse.access_token = response.access_token;
                    tokenResponse.expires_in = response.expires_in;
                    tokenResponse.refresh_token = response.refresh_token;
                    tokenResponse.token_type = response.token_type;
                    setOnSuccess(devId,callback,tokenResponse);
                } else {
                    setFailure(devId,callback,"response is null");
                }
            }

            @Override
            public void onFailure(String devId,String message) {
                setFailure(devId,callback,message);
            }
        });
    }

    /**
     * Callers may pass a null callback; the result is then silently dropped.
     */
    private void setOnSuccess(String devId,final AuthorizationCallBack callback, final TokenResponse tokenResponse) {
        if (callback != null) {
            callback.onSuccess(devId,tokenResponse);
        }
    }

    private void setFailure(String devId,final AuthorizationCallBack callback, String message) {
        if (callback != null) {
            callback.onFailure(devId, message);
        }
    }


    @Override
    public void getAuthInfoCode(Context context, String url, boolean isRedirect, RedirectCallBack callBack) {
        L.i("avs-web-authorize", "getAuthInfoCode url: " + url);
        redirectUri = Uri.decode(getValueByName(url, "redirect_uri"));
        responseType = getValueByName(url, "response_type");
        saveProductID(url);
        this.isRedirect = isRedirect;
        String clientId = Uri.decode(getValueByName(url, "client_id"));
        L.i("avs-web-authorize", "AvsTokenServiceImpl getAuthInfoCode redirectUri:" + redirectUri + ", responseType:" + responseType + ", clientId: " + clientId);
        L.i("avs-web-authorize", "AvsTokenServiceImpl getScope:" + getValueByName(url, "scope_data"));
        Intent intent = new Intent(context, AuthorizeWebViewActivity.class);
        intent.putExtra("Uri", url);
        // Needed because the context may not be an activity, and starting an activity from a
        // non-activity context requires a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        // One set of fields is shared, so a second call replaces the callback and parsed values of
        // the first.
        mRedirectCallBack = callBack;
    }

    /**
     * Stores alexa:all.productID from the UTF-8-decoded scope_data JSON under "product_id" plus
     * deviceSerialNumber, e.g. serial S1 and product P1 give key "product_idS1" = "P1". A missing
     * object or bad JSON throws, is printed, and nothing is saved.
     */
    private void saveProductID(String url){
        if(TextUtils.isEmpty(url)){
            return;
        }
        try {
            JSONObject jsonObject = JSONObject.parseObject(URLDecoder.decode(getValueByName(url, "scope_data"),"UTF-8"));
            JSONObject alexaAll = jsonObject.getJSONObject("alexa:all");
            String productID = alexaAll.getString("productID");
            String deviceSerialNumber = alexaAll.getJSONObject("productInstanceAttributes").getString("deviceSerialNumber");
            L.i("avs-web-authorize", "productID: " + productID + ", deviceSerialNumber:" + deviceSerialNumber);
            PreferencesUtil.set("product_id" + deviceSerialNumber, productID);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void finishWebView() {
        // Only posts an AuthorizeFinishModel; closing anything is left to its subscribers.
        ThingSdk.getEventBus().post(new AuthorizeFinishModel());
    }

    @Override
    public void signOut(String devId,SignOutCallBack callBack) {
        LogoutManager.signOut(devId,callBack);
    }

    @Override
    public void saveTokens(String devId,TokenResponse tokenResponse) {
        AvsTokenManager.saveTokens(devId,tokenResponse);
    }

    @Override
    public void clearToken(String devId) {
        AvsTokenManager.cleanToken(devId);
    }

    @Override
    public void removeCookieWithDomain(String domain,String token) {
        L.i("avs-web-authorize", "AvsTokenServiceImpl removeCookieWithDomain domain: " + domain);
        ClearDomainCookieUtils.deleteCookiesForDomain(domain,token);
    }



    public void onEvent(AuthorizeCallBackModel model) {
        if (mRedirectCallBack == null || model.getUrl() == null) {
            L.e("avs-web-authorize", "AvsTokenServiceImpl mRedirectCallBack is null");
            return;
        }

        String url = model.getUrl();
        String code = getValueByName(url, responseType);
        if (isRedirect) {
            if (!TextUtils.isEmpty(code) && url.startsWith(redirectUri)) {
                L.d("avs-web-authorize", "AuthorizeCallBackModel code: " + code);
                mRedirectCallBack.run(model);
            }
        } else {
            mRedirectCallBack.run(model);
        }
    }

    // Returns the value of the first query parameter with exactly the given name, or "" if none.
    public static String getValueByName(String url, String name) {
        // Without "?", indexOf gives -1, so the whole URL is split. Matching needs the full
        // "name=" prefix, so "code" skips "codex=1". The value is returned still encoded, e.g.
        // "p?x=1&code=ab" gives "ab".
        String result = "";
        int index = url.indexOf("?");
        String[] simpleParams = url.substring(index + 1).split("&");
        for (String simpleParam : simpleParams) {
            if (simpleParam.startsWith(name + "=")) {
                result = simpleParam.substring(name.length() + 1);
                break;
            }
        }
        return result;
    }
}

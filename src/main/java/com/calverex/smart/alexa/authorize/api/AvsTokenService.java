package com.calverex.smart.alexa.authorize.api;

import android.content.Context;

import com.calverex.smart.alexa.authorize.api.bean.AuthorizeCallBackModel;
import com.calverex.smart.alexa.authorize.api.bean.TokenResponse;
import com.calverex.smart.api.service.MicroService;

/**
 * The Alexa (AVS) authorization service: opens the Amazon authorization page, exchanges its code
 * for a device's tokens, keeps, refreshes and clears them, and signs a device out.
 */
public abstract class AvsTokenService extends MicroService {

    public interface AuthorizationCallBack {
        void onSuccess(String devId, TokenResponse tokenResponse);

        void onFailure(String devId, String message);
    }

    public interface RedirectCallBack {
        void run(AuthorizeCallBackModel model);
    }

    public interface SignOutCallBack {
        void onSuccess(String devId);

        void onFailure(String devId, String message);
    }

    public abstract void setAuthInfoWidthCode(String authCode, String client_id, String client_secret,
                                              String redirect_uri, String devId, AuthorizationCallBack callback);

    public abstract void getAuthInfoWithDevId(String devId, AuthorizationCallBack callback);

    public abstract void getAuthInfoCode(Context context, String url, boolean isRedirect, RedirectCallBack callBack);

    public abstract void finishWebView();

    public abstract void signOut(String devId, SignOutCallBack callBack);

    public abstract void saveTokens(String devId, TokenResponse tokenResponse);

    public abstract void clearToken(String devId);

    public abstract void removeCookieWithDomain(String domain, String token);
}

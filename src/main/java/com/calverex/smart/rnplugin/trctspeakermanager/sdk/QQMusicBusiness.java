package com.calverex.smart.rnplugin.trctspeakermanager.sdk;

import com.calverex.smart.android.base.ApiParams;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.rnplugin.trctspeakermanager.sdk.bean.AuthToken;

/** Asks the cloud for the QQ account token the signed-in user has linked for speakers. */
public class QQMusicBusiness extends Business {
    public static final String GET_QQ_TOKEN = "thing.m.speaker.qq.token.get";

    public void getQQToken(ResultListener<AuthToken> resultListener) {
        ApiParams apiParams = new ApiParams(GET_QQ_TOKEN, "1.0");
        apiParams.setSessionRequire(true);
        asyncRequest(apiParams, AuthToken.class, resultListener);
    }
}

/*
 * Implements AuthDelegate by forwarding to a LoginProxy, and runs QQ Open login through a helper
 * activity. tvsQQOpenLogin takes a new request id, stores a callback under it in a static map
 * shared by all instances, and starts QQLoginActivity with that id. The activity then calls
 * onQQLoginActivityCreate and onQQLoginActivityResult, which look up the callback by id so the
 * login runs with the activity and its result reaches handleQQOpenIntent. Because the map and the
 * counter are static, the activity finds the callback no matter which instance registered it.
 */
package com.tencent.ai.tvs.core.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.ai.tvs.LoginProxy;
import com.tencent.ai.tvs.base.log.DMLog;
import com.tencent.ai.tvs.base.report.ExceptionReport;
import com.tencent.ai.tvs.base.report.NewReportManager;
import com.tencent.ai.tvs.core.common.TVSCallback;
import com.tencent.ai.tvs.env.ELoginPlatform;

import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicInteger;

public class TVSAuthDelegate implements AuthDelegate {
    /**
     * Static so that QQLoginActivity, which has only the id from its intent, can reach the
     * callback through the static entry points.
     */
    private static final Map<Integer, QQLoginCallback> qqLoginCallbacks = new TreeMap<>();

    private final LoginProxy loginProxy;
    /**
     * incrementAndGet makes the first id 1, so real ids are positive and QQLoginActivity's reqId <
     * 0 check catches only a missing extra.
     */
    private static final AtomicInteger requestCounter = new AtomicInteger(0);

    public TVSAuthDelegate() {
        loginProxy = LoginProxy.getInstance();
    }

    public TVSAuthDelegate(Context context, LoginProxy loginProxy) {
        this.loginProxy = loginProxy;
    }

    private static void addQQLoginActivityCallback(int reqId, QQLoginCallback callback) {
        DMLog.i("TVSAuthDelegate", "addQQLoginActivityCallback: reqId = [" + reqId + "], callback = [" + callback + "]");
        qqLoginCallbacks.put(reqId, callback);
    }

    @SuppressWarnings("WeakerAccess")
    public static void onQQLoginActivityCreate(int reqId, Activity activity) {
        DMLog.i("TVSAuthDelegate", "onQQLoginActivityCreate: reqId = [" + reqId + "], activity = [" + activity + "]");
        // An id with no registered callback is reported instead of handled, so the login does not
        // start.
        QQLoginCallback callback = qqLoginCallbacks.get(reqId);
        if (callback != null) {
            callback.handleQQLoginActivityCreate(activity);
        } else {
            NewReportManager.getInstance().send(new ExceptionReport(20008, "TVSAuthDelegate#onQQLoginActivityCreate: callback not found"));
        }
    }

    @SuppressWarnings("WeakerAccess")
    public static void onQQLoginActivityResult(int reqId, int requestCode, int resultCode, Intent data) {
        DMLog.i("TVSAuthDelegate", "onQQLoginActivityResult: reqId = [" + reqId + "], requestCode = [" + requestCode + "], resultCode = [" + resultCode + "]");
        QQLoginCallback callback = qqLoginCallbacks.get(reqId);
        if (callback != null) {
            callback.handleQQLoginActivityResult(requestCode, resultCode, data);
        } else {
            NewReportManager.getInstance().send(new ExceptionReport(20008, "TVSAuthDelegate#onQQLoginActivityResult: callback not found"));
        }
    }

    @Override
    public void tvsWXLogin(TVSCallback callback) {
        DMLog.i("TVSAuthDelegate", "tvsWXLogin: callback = [" + callback + "]");
        loginProxy.tvsLogin(ELoginPlatform.WX, null, callback);
    }

    @Override
    public void tvsWXTokenRefresh(final TVSCallback callback) {
        DMLog.i("TVSAuthDelegate", "tvsWXTokenRefresh: callback = [" + callback + "]");
        // WX refresh and QQ verify both end in the same tvsTokenVerify call.
        loginProxy.tvsTokenVerify(callback);
    }

    @Override
    public void tvsQQTokenVerify(TVSCallback callback) {
        DMLog.i("TVSAuthDelegate", "tvsQQTokenVerify: callback = [" + callback + "]");
        loginProxy.tvsTokenVerify(callback);
    }

    @Override
    public void tvsQQOpenLogin(TVSCallback callback) {
        DMLog.i("TVSAuthDelegate", "tvsQQOpenLogin: callback = [" + callback + "]");
        final int reqId = requestCounter.incrementAndGet();
        // Registered before the activity starts so that onQQLoginActivityCreate can find it by id.
        addQQLoginActivityCallback(reqId, new QQLoginCallback() {
            @Override
            public void handleQQLoginActivityCreate(Activity activity) {
                // The login needs an activity, so it starts only once QQLoginActivity exists and
                // calls back.
                loginProxy.tvsLogin(ELoginPlatform.QQOpen, activity, callback);
            }

            @Override
            public void handleQQLoginActivityResult(int requestCode, int resultCode, Intent data) {
                loginProxy.handleQQOpenIntent(requestCode, resultCode, data);
            }
        });
        final Intent intent = new Intent(loginProxy.getContext(), QQLoginActivity.class);
        intent.putExtra("REQ_ID", reqId);
        // Android requires NEW_TASK when startActivity is called on a context that is not an
        // Activity, which the proxy's context may be.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        loginProxy.getContext().startActivity(intent);
    }

    @Override
    public void tvsLogout() {
        DMLog.i("TVSAuthDelegate", "tvsLogout");
        loginProxy.logout();
    }

    @Override
    public TVSAccountInfo getAccountInfo() {
        DMLog.i("TVSAuthDelegate", "getAccountInfo");
        return loginProxy.getAccountInfoManager().getAccountInfo();
    }

    @Override
    public TVSUserInfo getUserInfo() {
        DMLog.i("TVSAuthDelegate", "getUserInfo");
        UserInfoManager userInfoManager = loginProxy.getUserInfoManager();
        TVSUserInfo userInfo = new TVSUserInfo();
        userInfo.setNickName(userInfoManager.getNickname());
        userInfo.setHeadImgUrl(userInfoManager.getHeadImgUrl());
        // Any platform other than WX maps to ID_TYPE_QQ_OPEN.
        userInfo.setIdType(loginProxy.getAccountInfoManager().getPlatformType() == ELoginPlatform.WX ? TVSUserInfo.ID_TYPE_WX : TVSUserInfo.ID_TYPE_QQ_OPEN);
        userInfo.setPhoneNumber(userInfoManager.getPhoneNumber());
        userInfo.setSex(userInfoManager.getSex());
        return userInfo;
    }

    @Override
    public void tvsSetPhoneNumber(String phoneNumber) {
        DMLog.i("TVSAuthDelegate", "tvsSetPhoneNumber: phoneNumber = [" + phoneNumber + "]");
        loginProxy.getUserInfoManager().setPhoneNumber(phoneNumber);
    }

    interface QQLoginCallback {
        void handleQQLoginActivityCreate(Activity activity);

        void handleQQLoginActivityResult(int requestCode, int resultCode, Intent data);
    }
}

/*
 * React Native module for speaker account linking: it exposes a speakerScheme constant and methods
 * that check for, start and verify third-party logins, answering JS through callbacks.
 * doQQMusicLogin and getAuthToken both call initSpeakerManager first. initSpeakerManager sets up
 * ThingSpeakerManagerApi from resource strings and ThirdPartyTool values, and only while IS_INITED
 * is false. doQQMusicLogin shows a full-page loader, starts the login and forwards only the first
 * result of the attempt; a listener registered on its first call passes activity results to
 * handleQQLogin. getAuthToken fetches a token, prefers the LoginProxy account values and has them
 * verified before returning them.
 */
package com.calverex.smart.rnplugin.trctspeakermanager;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.tencent.ai.tvs.LoginProxy;
import com.tencent.ai.tvs.core.common.TVSCallback;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.android.thirdparty.duck.ThirdPartyTool;
import com.calverex.smart.panel.base.utils.TRCTCommonUtil;
import com.calverex.smart.rnplugin.trctspeakermanager.R;
import com.calverex.smart.rnplugin.trctspeakermanager.sdk.QQAuthResultListener;
import com.calverex.smart.rnplugin.trctspeakermanager.sdk.QQMusicBusiness;
import com.calverex.smart.rnplugin.trctspeakermanager.sdk.ThingSpeakerManagerApi;
import com.calverex.smart.rnplugin.trctspeakermanager.sdk.bean.AuthToken;
import com.calverex.smart.social.login_base.keyutils.QQLoginKeyUtils;
import com.calverex.smart.uispecs.component.ProgressUtils;

import java.util.HashMap;
import java.util.Map;

public class TRCTSpeakerManager extends ReactContextBaseJavaModule implements ITRCTSpeakerManagerSpec {
    static final String TAG = "TRCTSpeakerManager";
    /**
     * A React Native Callback may be invoked only once, and onResult can arrive more than once.
     * This flag lets only the first result reach JS.
     */
    boolean successCallOnce = false;

    /**
     * Non-null once registered; doQQMusicLogin tests it so that a second listener is not added,
     * which would pass each activity result to handleQQLogin twice.
     */
    private ActivityEventListener qqLoginListener;

    @Override
    public Map<String, Object> getConstants() {
        // The scheme is read from the string resource when the module's constants are built.
        HashMap<String, Object> constants = new HashMap<>();
        constants.put("speakerScheme", getReactApplicationContext().getString(R.string.speakerScheme));
        return constants;
    }

    @Override
    @ReactMethod
    public void isQQSupported(Callback success) {
        // Answers true when qqKeyIsEmpty reports a key and false otherwise; either way the
        // callback is invoked exactly once.
        if (!QQLoginKeyUtils.qqKeyIsEmpty()) {
            success.invoke(true);
        } else {
            success.invoke(false);
        }
    }

    @Override
    @ReactMethod
    public void doQQLogin(String scope, Callback success, Callback failed) {
        // No login is started: when failed is given it gets an empty map, and success is never
        // called.
        if (failed != null) {
            WritableMap result = Arguments.createMap();
            failed.invoke(result);
        }
    }

    public TRCTSpeakerManager(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @ReactMethod
    @Override
    public void doQQMusicLogin(String dsn, final Callback success, final Callback failed) {
        L.e(TAG, "doQQMusicLogin");
        // Without a live activity neither callback is invoked, so JS gets no answer for this call.
        if(getCurrentActivity() == null ||getCurrentActivity().isFinishing()){
            return;
        }
        // Reset for each login attempt, so that this attempt's first result can be delivered.
        successCallOnce = false;

        // Initialisation reads resource strings through the application context.
        initSpeakerManager();

        // React methods run off the UI thread, so the loader is shown through runOnUiThread.
        if (null != getCurrentActivity() && !getCurrentActivity().isFinishing()) {
            getCurrentActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    L.e(TAG,"showLoadingViewFullPage");
                    ProgressUtils.showLoadingViewFullPage(getCurrentActivity());
                }
            });
        }
        // The activity passed here is the one current at the call, while the listener's callbacks
        // look the activity up again when they run.
        ThingSpeakerManagerApi.qqMusicLogin(getCurrentActivity(), dsn, new QQAuthResultListener() {
            @Override
            public void onResult(boolean result, Map<String, Object> data) {
                L.e(TAG," success.invoke"+result+"--"+successCallOnce+"--"+(result && !successCallOnce));
                // Only the first result of this attempt reaches JS, through success or failed.
                if (!successCallOnce) {
                    successCallOnce = true;
                    if (result) {
                        // Success passes data converted by panelConfigToWritableMap; failure sends
                        // an empty map instead.
                        success.invoke(TRCTCommonUtil.panelConfigToWritableMap(data));
                    } else {
                        failed.invoke(Arguments.createMap());
                    }
                }
                // The loader is hidden on every result, including later results that no longer
                // reach JS.
                if (null != getCurrentActivity() && !getCurrentActivity().isFinishing()) {
                    getCurrentActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ProgressUtils.hideLoadingViewFullPage();
                        }
                    });
                }
            }

            @Override
            public void onUnbind(boolean result, Map<String, Object> data) {
                // An unbind only hides the loader; neither JS callback is invoked for it.
                L.e(TAG,"onUnbind : "+result+"--"+data);
                if (null != getCurrentActivity() && !getCurrentActivity().isFinishing()) {
                    getCurrentActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ProgressUtils.hideLoadingViewFullPage();
                        }
                    });
                }
            }
        });

        // One listener is registered, on the first call. It forwards activity results to
        // handleQQLogin.
        if (qqLoginListener != null) {
            return;
        }
        // onNewIntent only logs, so activity results are the only thing handed on.
        qqLoginListener = new ActivityEventListener() {
            @Override
            public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
                L.e(TAG, "addActivityEventListener handleQQLogin");
                // Each activity result is passed on unfiltered, whatever its request code.
                ThingSpeakerManagerApi.handleQQLogin(requestCode, resultCode, data);
            }

            @Override
            public void onNewIntent(Intent intent) {
                L.e(TAG, "addActivityEventListener onNewIntent");
            }
        };
        getReactApplicationContext().addActivityEventListener(qqLoginListener);
    }

    private void initSpeakerManager() {
        // While IS_INITED stays false, every call repeats the whole setup.
        if (!ThingSpeakerManagerApi.IS_INITED) {
            String appId = ThirdPartyTool.getString("qqAppKey");
            String qqMusicAppId=getReactApplicationContext().getString(R.string.qqMusicAppId);
            L.d(TAG,"qqMusicAppId getCurrentActivity().getString(R.string.qqMusicAppId) = "+getReactApplicationContext().getString(R.string.qqMusicAppId));
            String qqMusicPubKey = ThirdPartyTool.getString("qqMusicPubKey");
            String qqMusicPrivateKey = ThirdPartyTool.getString("qqMusicPrivateKey");
            // Each value falls back to a second source when null or empty: the app id to the
            // qqMusicAppID resource, and the two keys to other ThirdPartyTool names.
            if(qqMusicAppId == null || "".equals(qqMusicAppId)){
                L.d(TAG,"qqMusicAppId 为空");
                qqMusicAppId = getReactApplicationContext().getString(R.string.qqMusicAppID);
                L.d(TAG,"qqMusicAppId getCurrentActivity().getString(R.string.qqMusicAppID) = "+getReactApplicationContext().getString(R.string.qqMusicAppID));
            }

            if(qqMusicPubKey == null || "".equals(qqMusicPubKey)) {
                qqMusicPubKey = ThirdPartyTool.getString("qqMusicAppPubilcKey");
            }
            if(qqMusicPrivateKey == null || "".equals(qqMusicPrivateKey)) {
                qqMusicPrivateKey= ThirdPartyTool.getString("qqMusicLocalPrivateKey");
            }
            L.d(TAG,"appId="+appId);
            // The application context, not an activity, is passed, and the second argument is an
            // empty string.
            ThingSpeakerManagerApi.init(getReactApplicationContext().getApplicationContext(), "", appId, qqMusicAppId, qqMusicPrivateKey, qqMusicPubKey);
        }
    }

    @Override
    @ReactMethod
    public void getAuthToken(final Callback success, final Callback failed) {
        L.e(TAG, "getAuthToken");
        initSpeakerManager();
        // failed gets the error code on a failure that has a response. success gets a token map
        // after verification, or an empty map otherwise. A failure with a null response, a null
        // result or an exception calls neither callback.
        new QQMusicBusiness().getQQToken(new Business.ResultListener<AuthToken>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, AuthToken bizResult, String apiName) {
                if(bizResponse != null) {
                    L.e(TAG, "getAuthToken tvsQQOpenVerify onFailure:"+bizResponse.getErrorCode());
                    failed.invoke(bizResponse.getErrorCode());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, final AuthToken bizResult, String apiName) {
                if (bizResult == null) {
                    return;
                }
                try {
                    L.e(TAG, "getAuthToken openId:"+bizResult.openId);
                    // Tokens held by LoginProxy take precedence over the fetched ones when they
                    // are non-empty; empty ones leave the fetched values in place.
                    String accessToken = LoginProxy.getInstance().getAccountInfoManager().getAccessToken();
                    String openId = LoginProxy.getInstance().getAccountInfoManager().getOpenID();
                    if(!TextUtils.isEmpty(accessToken)){
                        bizResult.accessToken = accessToken;
                    }

                    if(!TextUtils.isEmpty(openId)){
                        bizResult.openId = openId;
                    }

                    // Without both values nothing is verified, and success gets an empty map, the
                    // same reply as a failed verification. JS therefore tells success from failure
                    // by whether the map has accessToken and openId.
                    if(TextUtils.isEmpty(bizResult.accessToken) || TextUtils.isEmpty(bizResult.openId)){
                        WritableMap result = Arguments.createMap();
                        success.invoke(result);
                        return;
                    }
                    // Only this path returns the tokens; bizResult is final so the callback can
                    // read the merged values.
                    LoginProxy.getInstance().tvsQQOpenVerify(bizResult.openId, bizResult.accessToken, new TVSCallback() {
                            @Override
                            public void onSuccess() {
                                L.e(TAG, "getAuthToken tvsQQOpenVerify success");
                                WritableMap result = Arguments.createMap();
                                result.putString("accessToken", bizResult.accessToken);
                                result.putString("openId", bizResult.openId);
                                success.invoke(result);
                            }

                            @Override
                            public void onError(int error) {
                                // A verification error still answers through success, with an
                                // empty map, never through failed.
                                L.e(TAG, "getAuthToken tvsQQOpenVerify onerror:"+error);
                                WritableMap result = Arguments.createMap();
                                success.invoke(result);
                            }
                    });
                } catch (Exception e) {
                    // Exceptions from LoginProxy are only printed, and no callback runs for them.
                    e.printStackTrace();
                }

            }
        });
    }

    @Override
    public String getName() {
        // JS looks the module up by this name, not by the class name.
        return "TYRCTSpeakerManager";
    }


}

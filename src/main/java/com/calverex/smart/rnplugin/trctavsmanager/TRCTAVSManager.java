/*
 * Exposes a React Native module that runs a companion login through a login service and reports
 * the outcome to JavaScript through one of two callbacks. The service is looked up from the
 * service manager on every call. Each call passes the productId, serialNumber and codeChallenge
 * options, plus the current activity, to the service. The listener's result is relayed as a map of
 * auth fields on success, or as an error result on cancel or failure. Two instance flags let each
 * callback fire at most once per call, since a React Native callback may only be invoked once.
 */
package com.calverex.smart.rnplugin.trctavsmanager;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.avs.api.AvsLoginListener;
import com.calverex.smart.avs.api.AvsLoginService;
import com.calverex.smart.panel.base.utils.TRCTCommonUtil;

public class TRCTAVSManager extends ReactContextBaseJavaModule  implements ITRCTAVSManagerSpec {

    public TRCTAVSManager(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    /**
     * Set by the listener once success has been delivered, and cleared at the start of each login
     * call; failCallOnce below plays the same role for every failure path.
     */
    boolean successCallOnce = false;
    boolean failCallOnce = false;

    @Override
    public String getName() {
        // Name under which JavaScript looks up this module; it differs from the class name.
        return "TYRCTAVSManager";
    }

    @Override
    @ReactMethod
    public void avsCompanionLogin(ReadableMap options, Callback success, Callback fail) {
        // Cleared before the request so a new call can report again after an earlier call has
        // already fired its callbacks.
        failCallOnce = false;
        successCallOnce = false;
        L.d("devlog", "avsCompanionLogin this hashcode" + this.hashCode());

        // A null result means no login service is registered, which the else branch reports as a
        // failure.
        AvsLoginService avsLoginService = (AvsLoginService) MicroContext.getServiceManager().findServiceByInterface(AvsLoginService.class.getName());
        if (avsLoginService != null) {
            String productID = options.getString("productId");
            String deviceSN = options.getString("serialNumber");
            String codeChallenge = options.getString("codeChallenge");
            // getCurrentActivity() returns null when no activity is attached, and the value is
            // passed on as is.
            avsLoginService.requestAmazonLogin(getCurrentActivity(), productID, deviceSN, codeChallenge, new AvsLoginListener() {
                @Override
                public void onLoginSuccess(String authCode, String redirectUri, String clientId, String realName, String email) {
                    WritableMap avsData = Arguments.createMap();
                    avsData.putString("authCode", authCode);
                    avsData.putString("redirectUri", redirectUri);
                    avsData.putString("clientId", clientId);
                    avsData.putString("userName", realName);
                    avsData.putString("userEmail", email);
                    // Only the first success is forwarded; any later onLoginSuccess in the same
                    // request is dropped.
                    if (!successCallOnce) {
                        successCallOnce = true;
                        L.d("devlog", "onLoginSuccess success.invoke");
                        success.invoke(avsData);
                    }
                }

                @Override
                public void onLoginCancel() {
                    // Cancel and fail share failCallOnce, so whichever arrives first is the only
                    // error the caller sees.
                    if (!failCallOnce) {
                        failCallOnce = true;
                        L.d("devlog", "onLoginCancel fail.invoke");
                        fail.invoke(TRCTCommonUtil.toErrorResult("login_cancel"));
                    }
                }

                @Override
                public void onLoginFail(int code, String msg) {
                    if (!failCallOnce) {
                        failCallOnce = true;
                        L.d("devlog", "onLoginFail fail.invoke" + " code=" + code + "  msg=" + msg);
                        // Code and message are folded into one string, e.g. code 5 with msg
                        // timeout gives "code=5 msg=timeout".
                        fail.invoke(TRCTCommonUtil.toErrorResult("code=" + code + " msg=" + msg));
                    }
                }

            });
        } else {
            if (!failCallOnce) {
                failCallOnce = true;
                L.d("devlog", "loginService=null");
                // Unlike the listener paths, this passes a plain string rather than an error
                // result.
                fail.invoke("avs Login module not contain!");
            }
        }

    }
}

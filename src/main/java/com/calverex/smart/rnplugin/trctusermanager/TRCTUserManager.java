/*
 * Bridge module with one method that tells JavaScript whether the signed-in user is temporary. It
 * finds LoginUserService by its interface name through MicroContext's service manager and returns
 * the answer in a one-key map under "TYRCTUserManager".
 */
package com.calverex.smart.rnplugin.trctusermanager;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.api.loginapi.LoginUserService;

public class TRCTUserManager extends ReactContextBaseJavaModule implements ITRCTUserManagerSpec {
    public TRCTUserManager(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "TYRCTUserManager";
    }

    @ReactMethod
    @Override
    public void getUserInfo(Callback success, Callback failed) {
        WritableMap writableMap = Arguments.createMap();
        LoginUserService loginUserService = (LoginUserService) MicroContext.getServiceManager().findServiceByInterface(LoginUserService.class.getName());
        // When the service cannot be found, temporaryUser is reported as false instead of failing.
        // The failed callback is never invoked, and success is skipped when it is null.
        writableMap.putBoolean("temporaryUser", loginUserService != null && loginUserService.isTemporaryUser());
        if (success != null) {
            success.invoke(writableMap);
        }
    }
}

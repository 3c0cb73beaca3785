/*
 * Exposes account actions under the name "user". logoff posts to the UI thread, looks up the
 * LoginService through the micro-service manager and asks it to log the user off. If no such
 * service is registered, nothing happens.
 */
package com.calverex.smart.jsbridge.jscomponent.origin;

import android.webkit.JavascriptInterface;

import com.calverex.smart.api.MicroContext;
import com.calverex.smart.api.loginapi.LoginService;
import com.calverex.smart.jsbridge.base.component.JSComponent;
import com.calverex.smart.jsbridge.dsbridge.CompletionHandler;
import com.calverex.smart.jsbridge.runtime.HybridContext;

/**
 * user 相关业务
 *
 */
public class UserJSComponent extends JSComponent {


    public UserJSComponent(HybridContext hybridContext) {
        super(hybridContext);
    }

    @JavascriptInterface
    public void logoff(Object args, CompletionHandler<String> completionHandler) {
        // The lookup and the logoff both run inside the posted runnable, so the bridge call
        // returns before the logoff takes place.
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LoginService loginService = (LoginService)
                        MicroContext.getServiceManager().findServiceByInterface(LoginService.class.getName());
                if (loginService != null) {
                    loginService.logoffUser(mContext);
                }
            }
        });
    }

    @Override
    public String getName() {
        return "user";
    }



}

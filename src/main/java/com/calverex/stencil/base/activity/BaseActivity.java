/*
 * Sets up every activity that extends it: after the platform creation step it sends an
 * "onAppStart" action through the URL router, then asks the login event service to log in again
 * when the page needs login and no user is logged in, and finally applies the configured theme
 * unless the subclass uses its own.
 */
package com.calverex.stencil.base.activity;

import android.content.Context;
import android.os.Bundle;

import com.calverex.sdk.core.PluginManager;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.user.api.IBaseUser;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.api.router.UrlBuilder;
import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.commonbiz.api.login.AbsLoginEventService;
import com.calverex.stencil.app.ThingResConfig;

public abstract class BaseActivity extends InternalActivity {
    private static final String TAG = "BaseActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The start action is routed on each creation, before the login check and the theme step.
        onAppStart(this);
        checkLogin();
        if (!isUseCustomTheme()) {
            int themeId = ThingResConfig.getThemeId();
            // A theme id of zero is skipped, so setTheme only runs when a theme is configured.
            if (themeId != 0) {
                setTheme(ThingResConfig.getThemeId());
            }
        }

    }

    private void checkLogin() {
        IBaseUser user = PluginManager.service(IBaseUser.class);
        boolean isLogin = user.isLogin();

        // A page that needs login asks the login event service to log in again
        if (needLogin() && !isLogin) {
            // The service is looked up by interface name and may be absent, hence the null check
            // below.
            AbsLoginEventService loginService = (AbsLoginEventService) MicroContext.findServiceByInterface(AbsLoginEventService.class.getName());
            if (loginService != null) {
                loginService.reLogin(this);
            } else {
                L.logInLocal(TAG, "No login event service found");
            }
        }
    }

    private void onAppStart(Context context) {
        UrlBuilder urlBuilder = new UrlBuilder(context, "umengAction");
        Bundle bundle = new Bundle();
        bundle.putString("action", "onAppStart");//action name
        urlBuilder.putExtras(bundle);
        UrlRouter.execute(urlBuilder);
    }
}

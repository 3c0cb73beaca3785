/*
 * Handles an incoming app-link intent for device sharing. isConsume accepts the intent held since
 * construction only when it is a VIEW action whose data URI passes the host and path checks.
 * handle sends a signed-out user to the login service. Otherwise it reads the link query parameter
 * into mRouteLink and forwards it as the url extra to the home route. Every exit from handle
 * finishes the activity, except the early return on a null intent.
 */
package com.calverex.smart.sharedevice.applink;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.commonbiz.api.login.AbsLoginEventService;
import com.calverex.smart.sharedevice.utils.DeviceShareDataHelper;

/**
 * 暂废弃applink功能
 */
@Deprecated
public class AppLinkLogicFlow extends AbsIntentFlow {

    public static final String SHARE_QUERY_PARAM_ROUTE_KEY = "link";
    public static final String SHARE_QUERY_PARAM_SHORT_CODE_KEY = "code";

    public static final String TAG = AppLinkLogicFlow.class.getSimpleName();

    /**
     * Set only by resolveAppLinkData. It stays null when the intent has no data URI, which makes
     * handle stop at the empty check.
     */
    private String mRouteLink;

    public AppLinkLogicFlow(Intent intent, Activity activity) {
        super(intent, activity);
    }

    @Override
    public void handle(Intent intent) {
        L.d(TAG, "execute to handle app link");

        if (intent == null) return;

        // Login is checked before any parsing, so a signed-out user never reaches navigation. If
        // no login service is registered, the activity still closes without opening a login
        // screen.
        if (!DeviceShareDataHelper.hasLogin( )) {
            L.d(TAG, "need to login in");
            AbsLoginEventService loginEventService = (AbsLoginEventService) MicroContext.findServiceByInterface(AbsLoginEventService.class.getName());
            if (loginEventService != null) {
                loginEventService.goLogin(mActivity, new Bundle());
            }
            mActivity.finish();
            return;
        }

        resolveAppLinkData(intent);

        // An absent or empty link parameter, as in a URI whose query is only code=abc, ends the
        // flow here and closes the page.
        if (TextUtils.isEmpty(mRouteLink)) {
            L.d(TAG, "share params verify failed.");
            mActivity.finish();
            return;
        }

        navigateToDeviceInvitation();
    }

    private void navigateToDeviceInvitation() {
        L.d(TAG, "to show the invitation dialog in homepage");
        Bundle bundle = new Bundle();
        // The route link is passed as-is under the url key, with no further parsing here.
        bundle.putString("url", mRouteLink);
        UrlRouter.execute(mActivity, "thingsmart://home?tab=thing_device", bundle);
        mActivity.finish();
    }

    private void resolveAppLinkData(Intent intent) {
        Uri appLinkData = intent.getData();
        if (appLinkData != null) {
            mRouteLink = appLinkData.getQueryParameter(SHARE_QUERY_PARAM_ROUTE_KEY);
            String host = appLinkData.getHost();
            String path = appLinkData.getPath();
            String scheme = appLinkData.getScheme();
            String query = appLinkData.getQuery();

            L.d(TAG, "scheme: " + scheme + ", host: " + host + ", path: " + path + ", query params: " + query + ", route= " + mRouteLink);
        }
    }

    private boolean appLinkVerifyPassed(Intent intent) {
        Uri appLink = intent.getData();
        if (appLink == null) return false;

        String host = appLink.getHost();
        String path = appLink.getPath();
        String action = intent.getAction();

        return Intent.ACTION_VIEW.equals(action) && hostVerified(host) && pathVerified(path);
    }

    /**
     * A leading dot is required for the vendor domain, so x.applink.vendor.example passes but the
     * bare applink.vendor.example does not.
     */
    private boolean hostVerified(String host) {
        // Suffix match, so a host passes only if it is a subdomain of a trusted domain or the app host
        // itself. A null or empty host fails.
        return !TextUtils.isEmpty(host) && (host.endsWith(".applink.vendor.example")
                || host.equals("com.calverex.smart") || host.endsWith(".com.calverex.smart"));
    }

    /**
     * This is a substring test: /device/share and /shareinfo both pass, while /invite or a null
     * path fails.
     */
    private boolean pathVerified(String path) {
        return !TextUtils.isEmpty(path) && path.contains("/share");
    }

    @Override
    public boolean isConsume() {
        // Verifies mIntent, the intent given at construction, not the one later passed to handle.
        return appLinkVerifyPassed(mIntent);
    }
}

/*
 * Listens for module events and, for the global user event, tells NearUnlockOperateManager whether
 * the user logged in or logged out. Events are ignored when a private-cloud service is registered
 * and reports that near unlock is not supported.
 */
package com.calverex.smart.nearunlock.enter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.api.module.ModuleApp;
import com.calverex.smart.privatecloud.plug.api.AbsPlugPrivateCloudService;
import com.calverex.smart.privatecloud.plug.api.IPlugPrivateCloud;

public class NearUnlockUserLoginEvent extends ModuleApp {
    private static final String TAG = "NearUnlockUserLoginEvent";

    /**
     * No routes are handled by this module.
     */
    @Override
    public void route(Context context, String target, Bundle bundle, int code) {

    }

    @Override
    public void invokeEvent(String eventName, Bundle bundle) {
        IPlugPrivateCloud privateCloud = (IPlugPrivateCloud) MicroContext.
                findServiceByInterface(AbsPlugPrivateCloudService.class.getName());
        // When no private-cloud service is registered the check is skipped and the event is
        // processed normally.
        if (privateCloud != null) {
            if (!privateCloud.supportNearUnlock()) {
                return;
            }
        }
        L.d(TAG, "invokeEvent() called with: eventName = [" + eventName + "], bundle = [" + bundle + "]");
        if (TextUtils.equals(eventName, "global_user_event")) {
            // getBoolean yields false when the "login" key is absent, so such an event is handled
            // as a logout.
            boolean isLogin = bundle.getBoolean("login");
            if (!isLogin) {
                NearUnlockOperateManager.getInstance().onLogout();
            } else {
                NearUnlockOperateManager.getInstance().onLogin();
            }
        }
    }
}

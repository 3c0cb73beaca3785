/*
 * Hooks the P2P plugin into app-wide module events: it ignores routing and tears down the shared
 * P2P transfer manager when a user event reports that the user has logged out.
 */
package com.calverex.smart.rnplugin.trctimageencryptuploadmanager.p2p;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.calverex.smart.api.module.ModuleApp;
import com.calverex.smart.transferpeertopeer.P2PWorkManager;

public class P2PModuleManager extends ModuleApp {
    @Override
    public void route(Context context, String content, Bundle extras, int requestCode) {

    }

    @Override
    public void invokeEvent(String eventName, Bundle eventData) {
        if (TextUtils.equals(eventName, "global_user_event") && eventData != null) {
            // A bundle without a login key reads as false, so it also triggers deInit.
            boolean login = eventData.getBoolean("login");
            if (!login) {
                //退出登录时
                P2PWorkManager.INSTANCE.deInit();
            }
        }
    }
}

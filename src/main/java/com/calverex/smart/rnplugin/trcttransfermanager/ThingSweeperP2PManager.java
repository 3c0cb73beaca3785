/*
 * Listens for app-wide events and releases the global P2P SDK when the user logs out.
 */
package com.calverex.smart.rnplugin.trcttransfermanager;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.calverex.smart.api.module.ModuleApp;
import com.calverex.smart.p2p.ThingP2PSdk;

public class ThingSweeperP2PManager extends ModuleApp {

    @Override
    public void route(Context context, String url, Bundle bundle, int requestCode) {
    }

    @Override
    public void invokeEvent(String eventName, Bundle bundle) {
        // Only a "global_user_event" with a non-null bundle is handled. A missing "login" key
        // reads as false and also triggers deInit, which runs only if ThingP2PSdk.getP2P() is
        // non-null.
        if (TextUtils.equals(eventName, "global_user_event") && bundle != null) {
            boolean isLogin = bundle.getBoolean("login");
            if (!isLogin) {
                if (ThingP2PSdk.getP2P() != null) {
                    ThingP2PSdk.getP2P().deInit();
                }
            }
        }
    }

}

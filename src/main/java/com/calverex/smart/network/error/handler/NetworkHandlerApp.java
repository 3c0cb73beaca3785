/*
 * Module router that ignores the target name, bundle and request code, and for any non-null
 * context opens the network-unavailable guide screen.
 */
package com.calverex.smart.network.error.handler;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.calverex.smart.api.module.ModuleApp;
import com.calverex.smart.network.error.handler.activity.NetworkUnavailableGuideActivity;

public class NetworkHandlerApp extends ModuleApp {


    @Override
    public void route(Context context, String url, Bundle bundle, int requestCode) {
        if (context == null)
            return;
        Intent intent = new Intent(context, NetworkUnavailableGuideActivity.class);
        // No FLAG_ACTIVITY_NEW_TASK is added here, whatever kind of context is passed.
        context.startActivity(intent);
    }
}

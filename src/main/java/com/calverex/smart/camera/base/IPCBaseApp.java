/*
 * Module entry point for the camera base layer: routing does nothing, and every incoming event is
 * logged, with only the global clear event triggering a cache wipe.
 */
package com.calverex.smart.camera.base;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.calverex.smart.api.module.ModuleApp;
import com.calverex.smart.camera.base.utils.CacheManagerUtil;
import com.calverex.smart.camera.utils.L;

public class IPCBaseApp extends ModuleApp {

    @Override
    public void route(Context context, String urlStr, Bundle extras, int resultCode) {
    }

    @Override
    public void invokeEvent(String eventName, Bundle bundle) {
        L.i("IPC_event", "eventName =" + eventName);
        // TextUtils.equals is null-safe, so a null event name is logged and then ignored.
        if (TextUtils.equals(eventName, "global_clear_event")) {
            CacheManagerUtil.clearCache();
        }
    }


}

/*
 * Module entry point that ignores routing and reacts to one event, a UI mode change, by passing
 * the bundle's mode to AppConfigurationSwitchUtil.
 */
package com.calverex.smart.dynamic.string.service;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.api.module.ModuleApp;
import com.calverex.smart.dynamic.resource.AppConfigurationSwitchUtil;

public class DynamicEventApp extends ModuleApp {

    private static final String UI_MODE_CHANGE_EVENT = "ui_mode_change";

    @Override
    public void route(Context context, String target, Bundle bundle, int requestCode) {

    }

    @Override
    public void invokeEvent(String eventId, Bundle bundle) {
        if (TextUtils.equals(eventId, UI_MODE_CHANGE_EVENT)) {
            // A missing "ui_mode" key yields -1, which is passed on unchanged; a null bundle
            // throws here.
            int mode = bundle.getInt("ui_mode", -1);
            AppConfigurationSwitchUtil.AppUiModeSwitch(mode);
            L.d("OMG", "====app ui mode switch : " + mode);
        }
    }

}

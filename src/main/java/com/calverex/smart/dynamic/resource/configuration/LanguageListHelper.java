package com.calverex.smart.dynamic.resource.configuration;

import android.content.Context;

import com.calverex.smart.dynamic.resource.AppConfigurationSwitchUtil;
import com.calverex.smart.dynamic.resource.DynamicResource;

/**
 * The app's language list config.
 */
public class LanguageListHelper {

    /**
     * True when the app names no language list, so there is no language to check a text against.
     */
    public static boolean ignoreCheck() {
        Context context = DynamicResource.getAppCtx();
        return context == null || AppConfigurationSwitchUtil.loadDataFromConfig(context).isEmpty();
    }
}

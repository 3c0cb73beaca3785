/*
 * Reads the packaged boolean resource is_support_home_manager through the application context,
 * logs its value at warning level and returns it. Nothing is cached, so each call reads the
 * resource again.
 */
package com.calverex.smart.commonbiz.api.family;

import com.calverex.commonbiz.api.R;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.api.MicroContext;

/**
 * Family related configurations
 */
public class FamilyConfigUtil {

    private static String TAG = "FamilyConfigUtil";
    private static String KEY_PACKCONFIG_HOME_MANAGER_SUPPORT = "is_support_home_manager";

    /**
     *
     * @return {@code true} : Support, {@code false} : not
     */
    public static boolean isSupportHomeManager() {
        boolean isSupportHomeManager = MicroContext.getApplication().getResources().getBoolean(R.bool.is_support_home_manager);
        L.w(TAG,"  PackConfig ,"+KEY_PACKCONFIG_HOME_MANAGER_SUPPORT+": "+isSupportHomeManager);
        return isSupportHomeManager;

    }
}

package com.calverex.smart.base.utils;

import com.calverex.smart.android.user.bean.User;
import com.calverex.smart.home.sdk.ThingHomeSdk;

/**
 * The signed-in account's country.
 */
public class ThingCountryUtils {

    /**
     * Whether the account's data centre is the China region ("AY"); false when nobody is signed in.
     */
    public static boolean isChina() {
        User user = ThingHomeSdk.getUserInstance().getUser();
        if (user == null || user.getDomain() == null) {
            return false;
        }
        return "AY".equals(user.getDomain().getRegionCode());
    }
}

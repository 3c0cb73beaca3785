package com.calverex.smart.base.utils;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.calverex.smart.android.user.bean.User;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.country.select.utils.RegisterCountryUtils;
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

    /** The calling code (e.g. "86") of the SIM's country; {@code def} without a SIM or for an unknown country. */
    public static String getCountryCodeBySim(String def) {
        TelephonyManager tm = telephony();
        return callingCode(tm == null ? null : tm.getSimCountryIso(), def);
    }

    /** The calling code of the country of the mobile network the phone is on; {@code def} when unknown. */
    public static String getCountryCodeByNetwork(String def) {
        TelephonyManager tm = telephony();
        return callingCode(tm == null ? null : tm.getNetworkCountryIso(), def);
    }

    private static TelephonyManager telephony() {
        return MicroContext.getApplication() == null ? null
                : (TelephonyManager) MicroContext.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
    }

    private static String callingCode(String iso, String def) {
        if (TextUtils.isEmpty(iso)) {
            return def;
        }
        String code = RegisterCountryUtils.getCountryNum(iso.toUpperCase());
        return TextUtils.isEmpty(code) ? def : code;
    }
}

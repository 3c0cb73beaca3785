/*
 * Resolves a phone country code string for the current user. It looks first for the country
 * abbreviation in ApiUrlProvider's default country list. Next it uses the location service when
 * its language matches the app language. Last it uses the default time zone, falling back to "1".
 */
package com.calverex.smart.utils;

import android.content.Context;
import android.text.TextUtils;

import com.calverex.smart.android.base.bean.CountryBean;
import com.calverex.smart.android.base.provider.ApiUrlProvider;
import com.calverex.smart.api.MicroContext;
import com.calverex.stencil.bean.location.LocationBean;
import com.calverex.stencil.location.LocationService;

import java.util.ArrayList;
import java.util.TimeZone;

@Deprecated
public class CountryUtils {

    /**
     * 通过定位信息或时区获取国家代码
     */
    public static String getCountryNumberCodeByOtherWay(Context context) {

        LocationService locationService = (LocationService) MicroContext.getServiceManager().findServiceByInterface(LocationService.class.getName());

        LocationBean locationBean = locationService.getLocation();

        // Location data is used only when it has a country code and its lang equals the app's
        // current language; otherwise the time zone decides.
        if (!TextUtils.isEmpty(locationBean.getCountryCode()) && TextUtils.equals(locationBean.getLang(),
                com.calverex.smart.android.common.utils.ThingCommonUtil.getLang(context))) {
            return locationBean.getPhoneCode();
        }

        TimeZone tz = TimeZone.getDefault();
        String timeZone = tz.getID();

        if (TextUtils.equals(timeZone, "Asia/Shanghai")) {
            return "86";
        } else if (timeZone.startsWith("Europe")) {
            return "49";
        }

        return "1";
    }

    /**
     * 获取国家代码，无法匹配时使用定位信息或时区区分
     */
    public static String getCountryNumberCode(Context context) {
        String abbr = ThingCommonUtil.getCountryCode(context, "");

        if (TextUtils.isEmpty(abbr)) {
            return getCountryNumberCodeByOtherWay(context);
        }

        String code = "";
        final ArrayList<CountryBean> countrys = ApiUrlProvider.getDefaultCountryData();
        // The first entry whose abbreviation matches wins. If nothing matches, code stays empty
        // and the method falls through to the location and time-zone fallback.
        for (CountryBean b : countrys) {
            if (abbr.equals((b.getAbbr()))) {
                code = b.getCode();
                break;
            }
        }

        if (TextUtils.isEmpty(code)) {
            return getCountryNumberCodeByOtherWay(context);
        }

        return code;
    }
}

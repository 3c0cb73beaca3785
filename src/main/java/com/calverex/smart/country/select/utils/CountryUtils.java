package com.calverex.smart.country.select.utils;

import android.content.Context;
import android.text.TextUtils;

import com.calverex.smart.android.base.bean.CountryBean;
import com.calverex.smart.android.common.utils.ThingCommonUtil;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.country.select.api.IGetCountryListCallback;
import com.calverex.smart.country.select.api.bean.CountryData;
import com.calverex.smart.country.select.api.bean.CountryDataRespBean;
import com.calverex.smart.country.select.model.CountryManager;

import java.util.ArrayList;

/**
 * The full country list (the cloud's list kept in the country file, see
 * com.calverex.stencil.utils.CountryUtils) and the phone's country in it. The list is asked from the
 * cloud once a run; the reply replaces the file.
 */
public final class CountryUtils {

    private static boolean sRefreshed = false;

    private CountryUtils() {
    }

    public static ArrayList<CountryBean> getCountryBeans() {
        Context context = MicroContext.getApplication();
        if (!sRefreshed) {
            sRefreshed = true;
            new CountryManager().getCountryListByCloud("", new IGetCountryListCallback() {
                @Override
                public void onSuccess(ArrayList<CountryBean> countryBeans) {
                }

                @Override
                public void onError(String errorCode, String errorMsg) {
                    sRefreshed = false;
                }
            });
        }
        return com.calverex.stencil.utils.CountryUtils.getCountriesData(context);
    }

    private static CountryBean find(String abbr) {
        if (TextUtils.isEmpty(abbr)) {
            return null;
        }
        for (CountryBean bean : getCountryBeans()) {
            if (abbr.equalsIgnoreCase(bean.getAbbr())) {
                return bean;
            }
        }
        return null;
    }

    /**
     * The phone code of the country with this abbreviation ("" when unknown).
     */
    public static String getCountryNum(String key) {
        CountryBean bean = find(key);
        return bean == null ? "" : bean.getCode();
    }

    /**
     * The name of the country with this abbreviation in the app's language ("" when unknown).
     */
    public static String getCountryTitle(String key) {
        CountryBean bean = find(key);
        if (bean == null) {
            return "";
        }
        return ThingCommonUtil.isZh(MicroContext.getApplication()) ? bean.getChinese() : bean.getEnglish();
    }

    public static String getCountryKey(Context context) {
        return RegisterCountryUtils.getCountryKey(context);
    }

    public static String getCountryDefault(Context context) {
        return RegisterCountryUtils.getCountryDefault(context);
    }

    /**
     * The phone's country: the SIM card's, else the one of the phone's language or time zone; the
     * USA when neither is in the list.
     */
    public static CountryData getCountryData(Context context) {
        String key = getCountryKey(context);
        String name = getCountryTitle(key);
        String code = getCountryNum(key);
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(code)) {
            key = getCountryDefault(context);
            name = getCountryTitle(key);
            code = getCountryNum(key);
        }
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(code)) {
            name = "USA";
            code = "1";
        }
        return new CountryData(name, code, "", "");
    }

    public static ArrayList<CountryBean> transforToCountryBean(ArrayList<CountryDataRespBean> countryRespBeenList) {
        return RegisterCountryUtils.transforToCountryBean(countryRespBeenList);
    }
}

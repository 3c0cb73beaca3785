/*
 * Abstract contract of the country bundle, reached as a MicroService. It supplies the full country
 * list, the phone's country in several forms (key, default, name, phone code, full record) and the
 * picker page. The picked country comes back through IGotoCountryListCallback. Implementations
 * decide how lookups fall back.
 */
package com.calverex.smart.country.select.api.service;

import android.content.Context;

import com.calverex.smart.android.base.bean.CountryBean;
import com.calverex.smart.api.service.MicroService;
import com.calverex.smart.country.select.api.bean.CountryData;
import com.calverex.smart.country.select.api.callback.IGotoCountryListCallback;

import java.util.ArrayList;

/**
 * Countries for sign-up, members and regions: the list, the phone's country and the country
 * picker page.
 */
public abstract class CountrySelectService extends MicroService {

    public abstract ArrayList<CountryBean> getCountryBeans();

    public abstract String getConfigCountry(Context context);

    public abstract CountryData getCountryData(Context context);

    public abstract String getCountryKey(Context context);

    public abstract String getCountryDefault(Context context);

    /**
     * Takes a key, as getTitle's sibling getCountryNum does, rather than a Context.
     */
    public abstract String getCountryTitle(String key);

    public abstract String getCountryNum(String key);

    public abstract String getCountryConfig(Context context);

    /**
     * Three overloads open the picker. They differ by a filter flag and a sign-up flag, and each
     * delivers the choice to the callback.
     */
    public abstract void gotoCountryListPage(Context context, String countryCode, IGotoCountryListCallback callback);

    public abstract void gotoCountryListPage(Context context, boolean needFilter, String countryCode, IGotoCountryListCallback callback);

    public abstract void gotoCountryListPage(Context context, String countryCode, boolean isRegisterSelectCountryCode,
                                             IGotoCountryListCallback callback);

    public abstract boolean isChina(Context context);

    public abstract void setCountryCodeShow(boolean isCountryCodeShow);

    public abstract String getCountryName(String countryNumAndCode);

    /**
     * Separate from getCountryData, which has no sign-up variant here.
     */
    public abstract CountryData getRegisterCountryData(Context context);

    public abstract void registerSignupDefaultCountryData(IGotoCountryListCallback callback);
}

/*
 * Chooses one country ISO code by asking a single CountryISOCodeProvider in a fixed order: first
 * the main cluster code, then the SIM, then the registration region. The first non-empty answer is
 * returned, and null means every source came back empty.
 */
package com.calverex.smart.android.common.countrycode;

import android.text.TextUtils;

import com.calverex.smart.android.common.utils.L;

/**
 * Description :用来屏蔽框架内各个国家编码之间的差异
 */
public enum CountryISOCodeUtil {
    INSTANCE;

    private static final String TAG = "WifiCountryCode";

    private final ICountryISOCodeProvider countryISOCodeProvider;

    CountryISOCodeUtil() {
        countryISOCodeProvider = new CountryISOCodeProvider();
    }

    /**
     * Synchronized on the enum instance, so concurrent callers run the fallback chain one at a
     * time.
     */
    public synchronized String getCountryISOCode() {
        L.i(TAG, "[CountryISOCode]try get main country iso code");
        //0. 主集群
        String mainCountryISOCode = countryISOCodeProvider.getMainCountryISOCode();
        if (!TextUtils.isEmpty(mainCountryISOCode)) return mainCountryISOCode;

        L.i(TAG, "[CountryISOCode]try get country iso code by cache location");
        return getWifiCountryISOFinal();
    }

    /**
     * The SIM is tried before registration, so a SIM code overrides the registered region whenever
     * no main cluster code is configured.
     */
    private String getWifiCountryISOFinal() {
        L.i(TAG, "[CountryISOCode]try get country iso code by sim");

        String countryISOCodeBySim = countryISOCodeProvider.getCountryISOCodeBySim();
        if (!TextUtils.isEmpty(countryISOCodeBySim)) return countryISOCodeBySim;

        //注册地区
        L.i(TAG, "[CountryISOCode]try get register country iso code");
        String regCountryISOCode = countryISOCodeProvider.getRegCountryISOCode();
        if (!TextUtils.isEmpty(regCountryISOCode)) return regCountryISOCode;

        L.i(TAG, "[CountryISOCode]get country code error");
        return null;
    }
}

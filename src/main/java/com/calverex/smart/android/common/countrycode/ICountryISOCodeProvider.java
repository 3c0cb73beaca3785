package com.calverex.smart.android.common.countrycode;

/**
 * Where the phone's country ISO code can come from.
 */
public interface ICountryISOCodeProvider {

    String getMainCountryISOCode();

    String getCountryISOCodeByCacheLocation();

    String getCountryISOCodeByRealLocation(double latitude, double longitude);

    String getCountryISOCodeBySim();

    String getRegCountryISOCode();
}

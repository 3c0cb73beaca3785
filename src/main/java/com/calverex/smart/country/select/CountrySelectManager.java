package com.calverex.smart.country.select;

/**
 * Settings of the country picker.
 */
public class CountrySelectManager {

    private static boolean sCountryCodeShow = true;

    /**
     * Whether the list shows each country's phone code beside its name.
     */
    public static void setCountryCodeShow(boolean isCountryCodeShow) {
        sCountryCodeShow = isCountryCodeShow;
    }

    public static boolean isCountryCodeShow() {
        return sCountryCodeShow;
    }
}

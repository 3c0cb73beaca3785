package com.calverex.smart.country.select.api.callback;

import com.calverex.smart.country.select.api.bean.CountryRespBean;

/**
 * Told the country the user picked (name and phone code).
 */
public interface IGotoCountryListCallback {
    void selectCountry(CountryRespBean countryRespBean);
}

/*
 * Result of a country-list request: the countries, or an error code and message.
 */
package com.calverex.smart.country.select.api;

import com.calverex.smart.android.base.bean.CountryBean;

import java.util.ArrayList;

public interface IGetCountryListCallback {
    void onSuccess(ArrayList<CountryBean> countryBeans);

    void onError(String errorCode, String errorMsg);
}

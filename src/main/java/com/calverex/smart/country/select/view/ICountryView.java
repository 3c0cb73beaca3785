/*
 * What the country presenter drives: the list shown and closing the page.
 */
package com.calverex.smart.country.select.view;

import com.calverex.smart.country.select.api.bean.CountryData;

import java.util.List;

public interface ICountryView {
    void updateView(List<CountryData> list);

    void finishActivity();
}

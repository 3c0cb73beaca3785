package com.calverex.smart.plugin.tunicountryselectmanager.bean;

/**
 * The country the user picked: phone code, name and abbreviation.
 */
public class CountrySelectResultResponse {
    public String countryCode;
    public String countryName;
    public String countryAbb;
}

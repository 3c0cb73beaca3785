/*
 * Holds one country for display. All four values are fixed by the constructor and only read
 * afterwards. None is checked, so any may be null or empty.
 */
package com.calverex.smart.country.select.api.bean;

/**
 * A country as the pages show it: name, phone code, flag and spelling (for search).
 */
public class CountryData {
    private String countryName;
    private String countryCode;
    private String countryFlagUrl;
    /**
     * Empty ("") in the phone-country records CountryUtils builds.
     */
    private String pinyin;

    public CountryData(String countryName, String countryCode, String countryFlagUrl, String pinyin) {
        this.countryName = countryName;
        this.countryCode = countryCode;
        this.countryFlagUrl = countryFlagUrl;
        this.pinyin = pinyin;
    }

    public String getCountryName() {
        return countryName;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getCountryFlagUrl() {
        return countryFlagUrl;
    }

    public String getPinyin() {
        return pinyin;
    }
}

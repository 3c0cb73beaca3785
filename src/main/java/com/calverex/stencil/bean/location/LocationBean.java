/*
 * Holds a position and its resolved place as plain fields, each with one getter and one setter
 * that store and return the value unchanged. Nothing is checked or derived: the setters take any
 * value, null strings included, and no field is kept in step with another. A caller that sets new
 * coordinates must also set the names and codes that go with them. Implementing IBean lets it be
 * passed wherever that type is required.
 */
package com.calverex.stencil.bean.location;

import com.calverex.smart.android.mvp.bean.IBean;

/**
 * The phone's last known position and what it resolves to (city, country and its phone code, in
 * the language the lookup was made in). A coordinate of 0 means unknown.
 */
public class LocationBean implements IBean {
    /**
     * Both coordinates start at 0, so a new bean reads as unknown until they are set.
     */
    private double lon;
    private double lat;
    /**
     * Every string field starts null, so readers must allow for null in any part the lookup did
     * not fill.
     */
    private String address;
    private String cityName;
    private String cityCode;
    private String countryName;
    private String countryCode;
    private String phoneCode;
    private String lang;
    /**
     * Also null until set; no code here creates it.
     */
    private LocationComplianceBean locationComplianceBean;

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getPhoneCode() {
        return phoneCode;
    }

    public void setPhoneCode(String phoneCode) {
        this.phoneCode = phoneCode;
    }

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public LocationComplianceBean getLocationComplianceBean() {
        return locationComplianceBean;
    }

    public void setLocationComplianceBean(LocationComplianceBean locationComplianceBean) {
        this.locationComplianceBean = locationComplianceBean;
    }
}

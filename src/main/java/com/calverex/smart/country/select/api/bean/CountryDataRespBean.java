package com.calverex.smart.country.select.api.bean;

/**
 * One entry of the cloud's country list replies.
 */
public class CountryDataRespBean extends CountryRespBean {
}

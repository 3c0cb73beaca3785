/*
 * Wraps the country-list endpoints for the country picker. Each query method builds an ApiParams
 * for one endpoint name and version and marks it as not needing a session. It then hands the
 * params and CountryDataRespBean.class to the inherited asyncArrayList, so the listener receives
 * an ArrayList of beans. The methods share no state, and the caller picks which one to use.
 */
package com.calverex.smart.country.select.business;

import com.calverex.smart.android.base.ApiParams;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.country.select.api.bean.CountryDataRespBean;

import java.util.ArrayList;

public class CountryListBusiness extends Business {

    private static final String THING_GET_COUNTRY_LIST = "thing.m.country.list";
    private static final String THING_REGISTER_GET_COUNTRY_LIST = "m.life.country.list";
    private static final String THING_GET_COUNTRY_LIST_CH = "thing.m.country.list.china";
    /**
     * The two international endpoint names are public, unlike the others, so code outside this
     * class can refer to them.
     */
    public static final String THING_GET_COUNTRY_LIST_INTERNATIONAL = "thing.m.country.list.international";
    public static final String THING_REGISTER_GET_COUNTRY_LIST_INTERNATIONAL = "m.life.country.list.international";

    /**
     * 获取国家区号列表 v3.0
     *
     * @param from 传给接口的参数
     * @param listener 回调
     */
    public void queryCountryList(String from, ResultListener<ArrayList<CountryDataRespBean>> listener) {
        L.d("Business", "queryCountryList: queryCountryList");
        // Only this method uses version "3.0" and passes the caller's from value into the request
        // params; the other queries send the name and version alone.
        ApiParams apiParams = new ApiParams(THING_GET_COUNTRY_LIST, "3.0", from);
        // With the session requirement turned off, the request is made without needing a session.
        apiParams.setSessionRequire(false);
        asyncArrayList(apiParams, CountryDataRespBean.class,
            listener);
    }

    public void queryCountryListCh(ResultListener<ArrayList<CountryDataRespBean>> listener) {
        L.d("Business", "queryCountryList: queryCountryList");
        ApiParams apiParams = new ApiParams(THING_GET_COUNTRY_LIST_CH, "1.0");
        apiParams.setSessionRequire(false);
        asyncArrayList(apiParams, CountryDataRespBean.class,
            listener);
    }

    public void queryCountryListInternational(ResultListener<ArrayList<CountryDataRespBean>> listener) {
        L.d("Business", "queryCountryList: queryCountryList");
        ApiParams apiParams = new ApiParams(THING_GET_COUNTRY_LIST_INTERNATIONAL, "1.0");
        apiParams.setSessionRequire(false);
        asyncArrayList(apiParams, CountryDataRespBean.class,
            listener);
    }

    public void queryRegisterCountryListInternational(ResultListener<ArrayList<CountryDataRespBean>> listener) {
        L.d("Business", "queryRegisterCountryListInternational: queryCountryList");
        ApiParams apiParams = new ApiParams(THING_REGISTER_GET_COUNTRY_LIST_INTERNATIONAL, "1.0");
        apiParams.setSessionRequire(false);
        asyncArrayList(apiParams, CountryDataRespBean.class,
            listener);
    }

    public void queryRegisterCountryListFull(String from, ResultListener<ArrayList<CountryDataRespBean>> listener) {
        L.d("Business", "queryRegisterCountryListFull: queryCountryList");
        ApiParams apiParams = new ApiParams(THING_REGISTER_GET_COUNTRY_LIST, "1.0");
        apiParams.setSessionRequire(false);
        asyncArrayList(apiParams, CountryDataRespBean.class,
            listener);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}

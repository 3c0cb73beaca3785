/*
 * Fetches the country list from the cloud, choosing the endpoint by package type through
 * PackageUtils. A successful response is converted to CountryBean for the callback, then written
 * as JSON to a file cache on an IO thread. Failures and an unmatched package type reach the
 * callback as onError. The second overload adds needCn, which switches the full and international
 * packages to the register endpoints. Each call creates its own CountryListBusiness, and no state
 * is kept between calls.
 */
package com.calverex.smart.country.select.model;

import com.alibaba.fastjson.JSONArray;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.asynclib.schedulers.ThreadEnv;
import com.calverex.smart.country.select.api.IGetCountryListCallback;
import com.calverex.smart.country.select.api.bean.CountryDataRespBean;
import com.calverex.smart.country.select.business.CountryListBusiness;
import com.calverex.smart.country.select.utils.CountryUtils;
import com.calverex.smart.country.select.utils.PackageUtils;
import com.calverex.stencil.utils.CountryFileCaches;

import java.io.IOException;
import java.util.ArrayList;

public class CountryManager {

    /**
     * 直接通过接口获取国家数据
     */

    public void getCountryListByCloud(String code, final IGetCountryListCallback callback) {
        CountryListBusiness countryListBusiness = new CountryListBusiness();
        Business.ResultListener<ArrayList<CountryDataRespBean>> resultListener = new Business.ResultListener<ArrayList<CountryDataRespBean>>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, ArrayList<CountryDataRespBean> countryDataRespBean, String s) {
                if (callback != null) {
                    // Failure forwards the response's error code and message unchanged; the
                    // callback is optional in every branch.
                    callback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, final ArrayList<CountryDataRespBean> countryDataRespBeans, String s) {
                if (callback != null) {
                    // The caller gets the converted list before the cache write is queued, so a
                    // later cache failure cannot affect what the caller received.
                    callback.onSuccess(CountryUtils.transforToCountryBean(countryDataRespBeans));
                }
//                写入缓存
                ThreadEnv.io().execute(new Runnable() {
                    @Override
                    public void run() {
                        L.i("CountryManager", "run");
                        Object jsonObject = JSONArray.toJSON(countryDataRespBeans);
                        try {
                            // The raw beans, not the converted CountryBean list, are serialised,
                            // and the file name always comes from transferFileName(app, true,
                            // false), whichever endpoint answered.
                            CountryFileCaches.writeFile(MicroContext.getApplication(), com.calverex.stencil.utils.CountryUtils.transferFileName(MicroContext.getApplication(), true, false), jsonObject.toString());
                        } catch (IOException e) {
                            // A write error is only printed; nothing is reported to the callback,
                            // which has already been served.
                            e.printStackTrace();
                        }
                    }
                });
            }
        };
        // Checks run in order full, then China, then international, so a package reporting more
        // than one type takes the first match.
        if (PackageUtils.isFullPackage()) {
            countryListBusiness.queryCountryList(code, resultListener);
        } else if (PackageUtils.isChinaPackage()) {
            countryListBusiness.queryCountryListCh(resultListener);
        } else if (PackageUtils.isInternationalPackage()) {
            countryListBusiness.queryCountryListInternational(resultListener);
        } else {
            // When no package type matches, no request is sent and onError gets an empty code.
            if (callback != null) {
                callback.onError("","no fit package type");
            }
        }

    }

    /**
     * Same flow as the overload above. Example: an international package with needCn true calls
     * queryRegisterCountryListInternational, while a China package ignores needCn.
     */
    public void getCountryListByCloud(String code, boolean needCn, final IGetCountryListCallback callback) {
        CountryListBusiness countryListBusiness = new CountryListBusiness();
        Business.ResultListener<ArrayList<CountryDataRespBean>> resultListener = new Business.ResultListener<ArrayList<CountryDataRespBean>>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, ArrayList<CountryDataRespBean> countryDataRespBean, String s) {
                if (callback != null) {
                    callback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, final ArrayList<CountryDataRespBean> countryDataRespBeans, String s) {
                if (callback != null) {
                    callback.onSuccess(CountryUtils.transforToCountryBean(countryDataRespBeans));
                }
//                写入缓存
                ThreadEnv.io().execute(new Runnable() {
                    @Override
                    public void run() {
                        L.i("CountryManager", "run");
                        Object jsonObject = JSONArray.toJSON(countryDataRespBeans);
                        try {
                            CountryFileCaches.writeFile(MicroContext.getApplication(), com.calverex.stencil.utils.CountryUtils.transferFileName(MicroContext.getApplication(), true, false), jsonObject.toString());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        };
        if (PackageUtils.isFullPackage()) {
            // In a full package, needCn false keeps the plain list and true uses the register
            // list.
            if (!needCn) {
                countryListBusiness.queryCountryList(code, resultListener);
            } else {
                countryListBusiness.queryRegisterCountryListFull(code, resultListener);
            }

        } else if (PackageUtils.isChinaPackage()) {
            countryListBusiness.queryCountryListCh(resultListener);
        } else if (PackageUtils.isInternationalPackage()) {
            if (!needCn) {
                countryListBusiness.queryCountryListInternational(resultListener);
            } else {
                countryListBusiness.queryRegisterCountryListInternational(resultListener);
            }

        } else {
            if (callback != null) {
                callback.onError("","no fit package type");
            }
        }

    }

}

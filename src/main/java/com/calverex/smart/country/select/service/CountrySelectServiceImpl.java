/*
 * Implements the country-selection service by handing most lookups to CountryUtils, ConfigCountry,
 * RegisterCountryUtils and PackageUtils. The three gotoCountryListPage overloads share one
 * pattern: subscribe a one-shot observer to the selectCountry bus event, then route to the
 * "country_list" page with the current code and a flag in the extras. When that page publishes a
 * CountryRespBean, the observer detaches and passes it to the caller's callback. isChina and
 * getCountryName build their answers from the stored country data and the country bean list.
 */
package com.calverex.smart.country.select.service;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.lifecycle.Observer;

import com.calverex.android.eventbus.ThingLiveBus;
import com.calverex.smart.android.base.bean.CountryBean;
import com.calverex.smart.android.common.utils.ThingCommonUtil;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.api.router.UrlBuilder;
import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.country.select.CountrySelectManager;
import com.calverex.smart.country.select.api.bean.CountryData;
import com.calverex.smart.country.select.api.bean.CountryRespBean;
import com.calverex.smart.country.select.api.callback.IGotoCountryListCallback;
import com.calverex.smart.country.select.api.service.CountrySelectService;
import com.calverex.smart.country.select.event.EventDefineOfCountryEventsManager;
import com.calverex.smart.country.select.model.ConfigCountry;
import com.calverex.smart.country.select.utils.CountryUtils;
import com.calverex.smart.country.select.utils.PackageUtils;
import com.calverex.smart.country.select.utils.RegisterCountryUtils;

import java.util.ArrayList;

public class CountrySelectServiceImpl extends CountrySelectService {

    @Override
    public ArrayList<CountryBean> getCountryBeans() {
        return CountryUtils.getCountryBeans();
    }

    /**
     * Returns the same value as getCountryConfig below, since both read
     * ConfigCountry.getCountryConfig.
     */
    @Override
    public String getConfigCountry(Context context) {
        return ConfigCountry.getCountryConfig(context);
    }

    @Override
    public CountryData getCountryData(Context context) {
        return CountryUtils.getCountryData(context);
    }

    @Override
    public String getCountryKey(Context context) {
        return CountryUtils.getCountryKey(context);
    }

    @Override
    public String getCountryDefault(Context context) {
        return CountryUtils.getCountryDefault(context);
    }

    @Override
    public String getCountryTitle(String key) {
        return CountryUtils.getCountryTitle(key);
    }

    @Override
    public String getCountryNum(String key) {
        return CountryUtils.getCountryNum(key);
    }

    @Override
    public String getCountryConfig(Context context) {
        return ConfigCountry.getCountryConfig(context);
    }

    @Override
    public void gotoCountryListPage(Context context, String countryCode, IGotoCountryListCallback callback) {
        // The observer is attached before the route runs, so a selection posted by the list page
        // has a listener waiting. observeForever is used because no lifecycle owner is available
        // here.
        ThingLiveBus.of(EventDefineOfCountryEventsManager.class).selectCountry().observeForever(new Observer<CountryRespBean>() {
            @Override
            public void onChanged(CountryRespBean countryRespBean) {
                // Detaching on the first change makes each observer deliver at most one result. A
                // null bean still ends the wait but never reaches the callback.
                ThingLiveBus.of(EventDefineOfCountryEventsManager.class).selectCountry().removeObserver(this);
                if (countryRespBean != null) {
                    callback.selectCountry(countryRespBean);
                }
            }
        });

        // The route name and the "countryCode" key are how the list page receives the preselected
        // code.
        UrlBuilder urlBuilder = new UrlBuilder(context, "country_list");
        Bundle bundle = new Bundle();
        bundle.putString("countryCode", countryCode);
        urlBuilder.putExtras(bundle);
        UrlRouter.execute(urlBuilder);
    }

    @Override
    public void gotoCountryListPage(Context context, boolean needFilter, String countryCode, IGotoCountryListCallback callback) {
        // Same one-shot subscription as the first overload. Each call adds its own observer.
        ThingLiveBus.of(EventDefineOfCountryEventsManager.class).selectCountry().observeForever(new Observer<CountryRespBean>() {
            @Override
            public void onChanged(CountryRespBean countryRespBean) {
                ThingLiveBus.of(EventDefineOfCountryEventsManager.class).selectCountry().removeObserver(this);
                if (countryRespBean != null) {
                    callback.selectCountry(countryRespBean);
                }
            }
        });

        UrlBuilder urlBuilder = new UrlBuilder(context, "country_list");
        Bundle bundle = new Bundle();
        bundle.putString("countryCode", countryCode);
        // Adds "need_filter" so the list page can decide whether to filter its entries.
        bundle.putBoolean("need_filter", needFilter);
        urlBuilder.putExtras(bundle);
        UrlRouter.execute(urlBuilder);
    }

    @Override
    public boolean isChina(Context context) {
        // Full packages decide from the stored country code, so a code of "86" gives true and "1"
        // gives false. Other packages answer from the package type alone and never read stored
        // data.
        if (PackageUtils.isFullPackage()) {
            CountryData countryData = getCountryData(context);
            String countryCode = countryData.getCountryCode();
            return "86".equalsIgnoreCase(countryCode);
        } else {
            return PackageUtils.isChinaPackage();
        }
    }

    @Override
    public void setCountryCodeShow(boolean isCountryCodeShow) {
        CountrySelectManager.setCountryCodeShow(isCountryCodeShow);
    }

    @Override
    public String getCountryName(String countryNumAndCode) {
        // Null or empty input returns "" before any list access.
        if (TextUtils.isEmpty(countryNumAndCode)) {
            return "";
        }
        // The application context supplies the locale check used to choose between the two names.
        Context context = MicroContext.getApplication();
        ArrayList<CountryBean> countryBeans = getCountryBeans();
        if (countryBeans != null) {
            for (int i = 0; i < countryBeans.size(); i++) {
                CountryBean countryBean = countryBeans.get(i);
                // Requires an exact match on getCode and returns on the first hit. For example,
                // with a Chinese locale, "86" returns that bean's Chinese name. If no bean
                // matches, the loop ends and the method falls through to "".
                if (countryNumAndCode.equals(countryBean.getCode())) {
                    //区域设置为中文的时候
                    if (ThingCommonUtil.isZh(context)) {
                        return countryBean.getChinese();
                    } else {
                        return countryBean.getEnglish();
                    }
                }

            }
        }
        return "";
    }

    @Override
    public void gotoCountryListPage(Context context, String countryCode, boolean isRegisterSelectCountryCode, IGotoCountryListCallback callback) {
        // Third variant of the same subscribe-then-route sequence, for the registration flow.
        ThingLiveBus.of(EventDefineOfCountryEventsManager.class).selectCountry().observeForever(new Observer<CountryRespBean>() {
            @Override
            public void onChanged(CountryRespBean countryRespBean) {
                ThingLiveBus.of(EventDefineOfCountryEventsManager.class).selectCountry().removeObserver(this);
                if (countryRespBean != null) {
                    callback.selectCountry(countryRespBean);
                }
            }
        });

        UrlBuilder urlBuilder = new UrlBuilder(context, "country_list");
        Bundle bundle = new Bundle();
        bundle.putString("countryCode", countryCode);
        // "is_register_select_country_code" tells the list page that the selection belongs to
        // registration.
        bundle.putBoolean("is_register_select_country_code", isRegisterSelectCountryCode);

        urlBuilder.putExtras(bundle);
        UrlRouter.execute(urlBuilder);
    }

    @Override
    public CountryData getRegisterCountryData(Context context) {
        // Reads registration-specific country data through RegisterCountryUtils, kept apart from
        // the general getCountryData.
        return RegisterCountryUtils.getCountryData(context);
    }

    @Override
    public void registerSignupDefaultCountryData(IGotoCountryListCallback callback) {
        // Passes the callback to RegisterCountryUtils, which supplies the sign-up default country
        // through it.
        RegisterCountryUtils.registerSignupDefaultCountryData(callback);
    }
}

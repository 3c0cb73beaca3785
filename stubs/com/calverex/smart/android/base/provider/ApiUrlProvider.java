// Stand-in for the SDK's cloud endpoint provider: the region, the domain (API, MQTT and log URLs) the
// SDK talks to, and the SDK's built-in country list (the stand-in cloud's countries).
package com.calverex.smart.android.base.provider;

import android.content.Context;

import com.calverex.smart.android.base.bean.CountryBean;
import com.calverex.smart.android.network.CountryCloud;
import com.calverex.smart.android.user.bean.Domain;

import java.util.ArrayList;
import java.util.Map;

/**
 * Keeps the region, cloud switch, default domain and domain JSON as plain fields; the country list
 * turns CountryCloud's entries into beans, giving one name as both English and Chinese.
 */
public class ApiUrlProvider {

    private final Context context;
    private String region;
    private boolean proprietaryCloud;
    private Domain defaultDomain;
    private String domainJson;

    public ApiUrlProvider(Context context) {
        this.context = context;
    }

    public static ArrayList<CountryBean> getDefaultCountryData() {
        ArrayList<CountryBean> list = new ArrayList<>();
        for (Map<String, String> c : CountryCloud.countries()) {
            CountryBean bean = new CountryBean();
            bean.setAbbr(c.get("a"));
            bean.setEnglish(c.get("n"));
            bean.setChinese(c.get("n"));
            bean.setCode(c.get("c"));
            bean.setSpell(c.get("p"));
            list.add(bean);
        }
        return list;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void useProprietaryCloud(boolean use) {
        this.proprietaryCloud = use;
    }

    public boolean isProprietaryCloud() {
        return proprietaryCloud;
    }

    public void setDefaultDomain(Domain domain) {
        this.defaultDomain = domain;
    }

    public Domain getDefaultDomain() {
        return defaultDomain;
    }

    public void setDomainJson(String json) {
        this.domainJson = json;
    }

    public String getDomainJson() {
        return domainJson;
    }
}

/*
 * Builds an API URL provider for a private or custom cloud from a single Domain. It also offers
 * static readers for the bundled asset files: one builds a validated Domain from an
 * environment-specific region file, and the other returns the country-code configuration.
 * AppInitializer uses the readers to build the provider and country codes, and passes the cube
 * domain straight to the constructor.
 */
package com.calverex.smart.initializer;

import android.app.Application;
import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.android.base.provider.ApiUrlProvider;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.user.bean.Domain;
import com.calverex.smart.api.SmartInitializer;
import com.calverex.stencil.app.ApiConfig;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

public class ProprietaryCloudApiUrlProvider extends ApiUrlProvider {
    private static final String TAG = "ThingApiUrlProvider";

    /**
     * A null domain leaves the base provider with its default state, and no proprietary-cloud
     * settings are applied.
     */
    public ProprietaryCloudApiUrlProvider(Context context, Domain domainBean) {
        super(context);
        if (domainBean != null) {
            setDomain(domainBean);
        }
    }

    /**
     * Applies the domain as a one-entry map keyed by its region code, marks the provider as
     * proprietary cloud, and sets the region, the default domain and the JSON form. If two domains
     * share a region code, only one map entry is possible, so one domain is all the provider can
     * hold.
     */
    private void setDomain(Domain domainBean) {
        Map<String, Object> map = new HashMap<>(1);
        map.put(domainBean.getRegionCode(), domainBean);
        String json = JSON.toJSONString(map);

        L.d(TAG, json);

        setRegion(domainBean.getRegionCode());
        useProprietaryCloud(true);
        setDefaultDomain(domainBean);
        setDomainJson(json);
    }

    /**
     * 从配置文件获取国家码配置
     */
    public static String getCountryCodesConfigFromAssets(Context context) {
        AssetManager assetManager = context.getAssets();
        StringBuilder builder = new StringBuilder();
        InputStreamReader reader = null;
        try {
            reader = new InputStreamReader(assetManager.open("countryCodes.json"));
            BufferedReader bufReader = new BufferedReader(reader);
            String line;
            while ((line = bufReader.readLine()) != null) {
                builder.append(line);
            }
            if (TextUtils.isEmpty(builder.toString())) return null;
            JSONObject domainObject = JSONObject.parseObject(builder.toString());
            if (domainObject != null) {
                return domainObject.toString();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ignored) {
                }
            }
        }
        return null;
    }

    /**
     * 从配置文件获取需要的url and LogUrl
     */
    public static Domain getApiUrlFromAssets(Context context) {
        Domain domainBean = null;
        String userRegionFileName = "userRegion.json";
        ApiConfig apiConfig = AppInitializer.getEnv(SmartInitializer.isDebug, (Application) context.getApplicationContext());
        L.d("ThingApiUrlProvider", " ThingSmartNetWork.envTag :" + apiConfig.getEnv());
        if (apiConfig.getEnv() == ApiConfig.EnvConfig.DAILY) {
            userRegionFileName = "userRegionDaily.json";
        } else if (apiConfig.getEnv() == ApiConfig.EnvConfig.PREVIEW) {
            userRegionFileName = "userRegionPrepar.json";
        }
        L.d("ThingApiUrlProvider", " ThingSmartNetWork userRegionFileName:" + userRegionFileName);
        AssetManager assetManager = context.getAssets();
        StringBuilder builder = new StringBuilder();
        InputStreamReader reader = null;
        try {
            reader = new InputStreamReader(assetManager.open(userRegionFileName));
            BufferedReader bufReader = new BufferedReader(reader);
            String line;
            while ((line = bufReader.readLine()) != null) {
                builder.append(line);
            }
            if (TextUtils.isEmpty(builder.toString())) return null;
            domainBean = new Domain();
            JSONObject domainObject = JSONObject.parseObject(builder.toString());
            if (domainObject != null) {
                L.d("ThingApiUrlProvider", " domainObject :" + domainObject.toString());
                String logUrl = null;
                String httpsUrl = domainObject.getString("mobileApiUrl");
                if (TextUtils.isEmpty(httpsUrl)) {
                    return null;
                }

                // When mobileApiUrl has no "api.json", both endpoints are appended. A base ending
                // in "/gw" becomes "/gw/api.json", and the log URL becomes "/gw/log.json".
                // Otherwise the log URL is made by swapping "api.json" for "log.json".
                if (!httpsUrl.contains("api.json")) {
                    logUrl = httpsUrl + "/log.json";
                    httpsUrl += "/api.json";
                } else {
                    logUrl = httpsUrl.replace("api.json", "log.json");
                }
                domainBean.setMobileApiUrl(httpsUrl);
                domainBean.setLogUrl(logUrl);
                String quicUrl = domainObject.getString("mobileQuicUrl");
                // The QUIC and both aispeech URLs are required in every environment, and each gets
                // "/api.json" appended if it is absent.
                if (TextUtils.isEmpty(quicUrl)) {
                    return null;
                }
                if (!quicUrl.contains("api.json")) {
                    quicUrl += "/api.json";
                }
                domainBean.setMobileQuicUrl(quicUrl);


                String aispeechQuicUrl = domainObject.getString("aispeechQuicUrl");
                if (TextUtils.isEmpty(aispeechQuicUrl)) {
                    return null;
                }
                if (!aispeechQuicUrl.contains("api.json")) {
                    aispeechQuicUrl += "/api.json";
                }
                domainBean.setAispeechQuicUrl(aispeechQuicUrl);

                String aispeechHttpsUrl = domainObject.getString("aispeechHttpsUrl");
                if (TextUtils.isEmpty(aispeechHttpsUrl)) {
                    return null;
                }
                if (!aispeechHttpsUrl.contains("api.json")) {
                    aispeechHttpsUrl += "/api.json";
                }
                domainBean.setAispeechHttpsUrl(aispeechHttpsUrl);


                String mobileMqttUrl = domainObject.getString("mobileMqttUrl");
                String gwApiUrl = domainObject.getString("gwApiUrl");

                String gwMqttUrl = domainObject.getString("gwMqttUrl");

                String mobileMediaMqttUrl = domainObject.getString("mobileMediaMqttUrl");

                String mqttQuicUrl = domainObject.getString("mqttQuicUrl");

                String regionCode = domainObject.getString("regionCode");


                // The MQTT, gateway, media and region fields are checked only for ONLINE. In DAILY
                // and PREVIEW they may be null and are stored as they are.
                if (apiConfig.getEnv() == ApiConfig.EnvConfig.ONLINE) {
                    if (TextUtils.isEmpty(mobileMqttUrl) || TextUtils.isEmpty(mqttQuicUrl)
                            || TextUtils.isEmpty(mobileMediaMqttUrl) || TextUtils.isEmpty(regionCode)
                            || TextUtils.isEmpty(gwApiUrl) || TextUtils.isEmpty(gwMqttUrl)) {
                        return null;
                    }
                }

                domainBean.setMobileMqttUrl(mobileMqttUrl);
                domainBean.setGwApiUrl(gwApiUrl);
                domainBean.setGwMqttUrl(gwMqttUrl);
                domainBean.setMqttQuicUrl(mqttQuicUrl);
                domainBean.setMobileMediaMqttUrl(mobileMediaMqttUrl);
                domainBean.setRegionCode(regionCode);
                return domainBean;
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ignored) {
                }
            }
        }
        return null;
    }

}

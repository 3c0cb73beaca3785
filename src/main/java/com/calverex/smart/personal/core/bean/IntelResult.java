/*
 * Holds three raw JSON strings, one per page section (home, smart, usercenter), and works out
 * every other value from them when it is read. Each order-URL, show-order and list getter parses
 * its section string again with fastjson on every call, stores the result in the matching field
 * and returns it. A value given through one of those setters therefore stays visible only until
 * its getter next parses the section without error. The three string setters are what normally
 * feed all the derived getters.
 */
package com.calverex.smart.personal.core.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;

import java.util.List;

/**
 * 获取用户中心、home_page、智能页面的小程序数据
 */
public class IntelResult {

    /**
     * Raw JSON text for the home section; getHomeOrderUrl, isShowHomeOrder and getHomeList all
     * read from it.
     */
    private String home;
    private String smart;
    private String usercenter;
    /**
     * Holders for derived values: each is overwritten by its getter after a good parse, and is
     * returned as it stood only when parsing throws JSONException.
     */
    private String userCenterOrderUrl;
    private String smartOrderUrl;
    private String homeOrderUrl;
    private boolean isShowUserCenterOrder;
    private boolean isShowHomeOrder;
    private boolean isShowSmartOrder;
    private List<IntelligenceBean> homeList;
    private List<IntelligenceBean> smartList;
    private List<IntelligenceBean> userCenterList;

    public String getHome() {
        return home;
    }

    public void setHome(String home) {
        this.home = home;
    }

    public String getSmart() {
        return smart;
    }

    public void setSmart(String smart) {
        this.smart = smart;
    }

    public String getUsercenter() {
        return usercenter;
    }

    public void setUsercenter(String usercenter) {
        this.usercenter = usercenter;
    }

    /**
     * An empty or null usercenter returns null without touching the stored field. Otherwise
     * "contentUrl" is read from the parsed object, and a missing key stores and returns null.
     * Example: {"contentUrl":"a/b","showOrder":true} yields "a/b".
     */
    public String getUserCenterOrderUrl() {
        try {
            if(TextUtils.isEmpty(usercenter)){
                return null;
            }
            JSONObject jsonObject = JSONObject.parseObject(usercenter);

            if(jsonObject == null){
                return null;
            }

            userCenterOrderUrl = jsonObject.getString("contentUrl");
        } catch (JSONException e) {
            // On malformed JSON the exception is only printed, and whatever an earlier call or the
            // setter left in the field is returned.
            e.printStackTrace();
        }
        return userCenterOrderUrl;
    }

    public void setUserCenterOrderUrl(String userCenterOrderUrl) {
        this.userCenterOrderUrl = userCenterOrderUrl;
    }

    /**
     * Same steps as the URL getters, but for the "showOrder" flag. getBooleanValue gives false
     * when the key is absent, so {"contentUrl":"x"} yields false.
     */
    public boolean isShowUserCenterOrder() {
        try {
            if(TextUtils.isEmpty(usercenter)){
                return false;
            }
            JSONObject jsonObject = JSONObject.parseObject(usercenter);

            if(jsonObject == null){
                return false;
            }

            isShowUserCenterOrder = jsonObject.getBooleanValue("showOrder");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return isShowUserCenterOrder;
    }

    public void setShowUserCenterOrder(boolean showUserCenterOrder) {
        isShowUserCenterOrder = showUserCenterOrder;
    }

    /**
     * Same steps as getUserCenterOrderUrl, applied to the home string.
     */
    public String getHomeOrderUrl() {
        try {
            if(TextUtils.isEmpty(home)){
                return null;
            }

            JSONObject jsonObject = JSONObject.parseObject(home);
            if(jsonObject == null){
                return null;
            }

            homeOrderUrl = jsonObject.getString("contentUrl");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return homeOrderUrl;
    }

    public void setHomeOrderUrl(String homeOrderUrl) {
        this.homeOrderUrl = homeOrderUrl;
    }

    /**
     * Same steps as getUserCenterOrderUrl, applied to the smart string.
     */
    public String getSmartOrderUrl() {
        try {
            if(TextUtils.isEmpty(smart)){
                return null;
            }

            JSONObject jsonObject = JSONObject.parseObject(smart);
            if(jsonObject == null){
                return null;
            }

            smartOrderUrl = jsonObject.getString("contentUrl");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return smartOrderUrl;
    }

    public void setSmartOrderUrl(String smartOrderUrl) {
        this.smartOrderUrl = smartOrderUrl;
    }

    /**
     * Same steps as isShowUserCenterOrder, applied to the home string; empty input gives false.
     */
    public boolean isShowHomeOrder() {
        try {
            if(TextUtils.isEmpty(home)){
                return false;
            }

            JSONObject jsonObject = JSONObject.parseObject(home);
            if(jsonObject == null){
                return false;
            }

            isShowHomeOrder = jsonObject.getBooleanValue("showOrder");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return isShowHomeOrder;
    }

    public void setShowHomeOrder(boolean showHomeOrder) {
        isShowHomeOrder = showHomeOrder;
    }

    /**
     * Same steps as isShowUserCenterOrder, applied to the smart string.
     */
    public boolean isShowSmartOrder() {
        try {
            if(TextUtils.isEmpty(smart)){
                return false;
            }

            JSONObject jsonObject = JSONObject.parseObject(smart);
            if(jsonObject == null){
                return false;
            }

            isShowSmartOrder = jsonObject.getBooleanValue("showOrder");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return isShowSmartOrder;
    }

    public void setShowSmartOrder(boolean showSmartOrder) {
        isShowSmartOrder = showSmartOrder;
    }

    /**
     * Rebuilds the list from the home string's "miniprograms" array on every call and stores it in
     * homeList, so each call returns a freshly parsed list rather than the one a setter stored.
     */
    public List<IntelligenceBean> getHomeList() {
        return homeList = parseString(home);
    }

    public void setHomeList(List<IntelligenceBean> homeList) {
        this.homeList = homeList;
    }

    public List<IntelligenceBean> getSmartList() {
        return smartList = parseString(smart);
    }

    public void setSmartList(List<IntelligenceBean> smartList) {
        this.smartList = smartList;
    }

    public List<IntelligenceBean> getUserCenterList() {
        return userCenterList = parseString(usercenter);
    }

    public void setUserCenterList(List<IntelligenceBean> userCenterList) {
        this.userCenterList = userCenterList;
    }

    /**
     * Shared by the three list getters. It returns null for empty input, for text that parses to
     * null, for a missing "miniprograms" key, or when parsing throws JSONException. Otherwise the
     * array is written back to text and bound to IntelligenceBean objects by matching keys to the
     * bean's public fields. Example: {"miniprograms":[{"name":"a","entranceType":1}]} gives one
     * bean named "a" with entranceType 1.
     */
    private List<IntelligenceBean> parseString(String result){
        if(TextUtils.isEmpty(result)){
            return null;
        }
        List<IntelligenceBean> intelligenceBeanList = null;
        try {
            JSONObject jsonObject = JSONObject.parseObject(result);

            if(jsonObject != null){
                JSONArray miniProgramsArray = jsonObject.getJSONArray("miniprograms");
                // The anonymous TypeReference subclass keeps the generic element type at runtime,
                // so elements become IntelligenceBean rather than JSONObject.
                intelligenceBeanList = miniProgramsArray == null ? null : JSON.parseObject(miniProgramsArray.toJSONString(), new TypeReference<List<IntelligenceBean>>(){});
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return intelligenceBeanList;
    }
}

/*
 * Holds per-page intelligence configuration as raw JSON text in home, smart and usercenter, and
 * derives everything else from that text on demand. Each derived getter reparses its source string
 * on every call, writes the result into its backing field, and returns it. An empty source string
 * yields null, false or null list without using the field. A JSONException keeps whatever the
 * field held before, from a setter or an earlier call. Setters on derived values therefore only
 * last until the next getter call on a non-empty source.
 */
package com.calverex.smart.intelligence.api.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;

import java.util.List;

public class IntelResult {
    /**
     * Each of home, smart and usercenter is a JSON object string carrying contentUrl, showOrder
     * and a miniprograms array; smart may also carry miniProgramWidgets.
     */
    private String home;
    private String smart;
    private String usercenter;
    private String userCenterOrderUrl;
    private String homeOrderUrl;
    private String smartOrderUrl;
    private boolean isShowUserCenterOrder;
    private boolean isShowHomeOrder;
    private boolean isShowSmartOrder;
    private List<IntelligenceBean> homeList;
    private List<IntelligenceBean> smartList;
    private List<IntelligenceBean> userCenterList;
    private List<MiniProgramWidgetBean> smartMiniProgramWidgetList;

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
     * For usercenter {"contentUrl":"u","showOrder":true} this returns "u". A missing contentUrl
     * key gives null and overwrites any stored value, while a parse error returns the stored value
     * unchanged.
     */
    public String getUserCenterOrderUrl() {
        try {
            if (TextUtils.isEmpty(usercenter)) {
                return null;
            }
            JSONObject jsonObject = JSONObject.parseObject(usercenter);
            if (jsonObject == null) {
                return null;
            }
            userCenterOrderUrl = jsonObject.getString("contentUrl");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return userCenterOrderUrl;
    }

    public void setUserCenterOrderUrl(String userCenterOrderUrl) {
        this.userCenterOrderUrl = userCenterOrderUrl;
    }

    /**
     * getBooleanValue treats a missing showOrder key as false, so {"contentUrl":"u"} returns false
     * and stores false.
     */
    public boolean isShowUserCenterOrder() {
        try {
            if (TextUtils.isEmpty(usercenter)) {
                return false;
            }
            JSONObject jsonObject = JSONObject.parseObject(usercenter);
            if (jsonObject == null) {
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
     * Same rules as getUserCenterOrderUrl, read from home.
     */
    public String getHomeOrderUrl() {
        try {
            if (TextUtils.isEmpty(home)) {
                return null;
            }
            JSONObject jsonObject = JSONObject.parseObject(home);
            if (jsonObject == null) {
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
     * Same rules as getUserCenterOrderUrl, read from smart.
     */
    public String getSmartOrderUrl() {
        try {
            if (TextUtils.isEmpty(smart)) {
                return null;
            }
            JSONObject jsonObject = JSONObject.parseObject(smart);
            if (jsonObject == null) {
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
     * Same rules as isShowUserCenterOrder, read from home.
     */
    public boolean isShowHomeOrder() {
        try {
            if (TextUtils.isEmpty(home)) {
                return false;
            }
            JSONObject jsonObject = JSONObject.parseObject(home);
            if (jsonObject == null) {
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
     * Same rules as isShowUserCenterOrder, read from smart.
     */
    public boolean isShowSmartOrder() {
        try {
            if (TextUtils.isEmpty(smart)) {
                return false;
            }
            JSONObject jsonObject = JSONObject.parseObject(smart);
            if (jsonObject == null) {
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
     * Reparsed on every call, so each call builds a new list and replaces anything given to
     * setHomeList.
     */
    public List<IntelligenceBean> getHomeList() {
        homeList =parseString(home);
        return homeList;
    }

    public void setHomeList(List<IntelligenceBean> homeList) {
        this.homeList = homeList;
    }

    /**
     * Reparsed from smart on every call; a value given to setSmartList lasts only until the next
     * call.
     */
    public List<IntelligenceBean> getSmartList() {
        smartList =parseString(smart);
        return smartList;
    }

    public void setSmartList(List<IntelligenceBean> smartList) {
        this.smartList = smartList;
    }

    /**
     * Reparsed from usercenter on every call; a value given to setUserCenterList lasts only until
     * the next call.
     */
    public List<IntelligenceBean> getUserCenterList() {
        userCenterList =parseString(usercenter);
        return userCenterList;
    }

    public void setUserCenterList(List<IntelligenceBean> userCenterList) {
        this.userCenterList = userCenterList;
    }

    /**
     * Returns null for empty input, text that parses to no object, a missing miniprograms array,
     * or a JSONException. Unlike the URL getters, it never falls back to a stored list.
     */
    private List<IntelligenceBean> parseString(String result) {
        if (TextUtils.isEmpty(result)) {
            return null;
        }
        List<IntelligenceBean> intelligenceBeanList = null;
        try {
            JSONObject jsonObject = JSONObject.parseObject(result);
            if (jsonObject != null) {
                JSONArray miniProgramsArray = jsonObject.getJSONArray("miniprograms");
                // The array is serialized back to text and reparsed with a TypeReference so
                // fastjson knows the element type and builds IntelligenceBean objects, not raw
                // JSON objects.
                intelligenceBeanList = miniProgramsArray == null ? null : JSON.parseObject(miniProgramsArray.toJSONString(), new TypeReference<List<IntelligenceBean>>() {
                });

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return intelligenceBeanList;
    }

    /**
     * When smart has no miniProgramWidgets key, or a JSONException occurs, the list stored by an
     * earlier call is returned rather than null.
     */
    public List<MiniProgramWidgetBean> getSmartMiniProgramWidgets() {
        if (TextUtils.isEmpty(smart)) {
            return null;
        }
        try {
            JSONObject jsonObject = JSONObject.parseObject(smart);
            if (jsonObject != null && jsonObject.containsKey("miniProgramWidgets")) {
                JSONArray miniProgramsArray = jsonObject.getJSONArray("miniProgramWidgets");
                smartMiniProgramWidgetList = JSON.parseObject(miniProgramsArray.toJSONString(), new TypeReference<List<MiniProgramWidgetBean>>() {
                });
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return smartMiniProgramWidgetList;
    }

}

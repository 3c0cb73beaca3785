/*
 * One intelligence entry as deserialized from a miniprograms array, with public fields and lazily
 * parsed JSON side data. extendMap is parsed once into extendJson and reused by getCardId,
 * getDetail and getRouteInfo. getCardId prefers a code in extraConfig, then the code in extendMap,
 * then entranceMark. Per-page display order is kept in homeOrder and smartOrder and accessed
 * through addPage and getOrder. convert builds an entry from a ThingIntelligenceBean by writing
 * its card id and detail into extendMap, so the same getters work on either source.
 */
package com.calverex.smart.intelligence.api.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.dsl.usecase.intellgencebiz.model.ThingIntelligenceBean;

public class IntelligenceBean {
    public String id;
    public String name;
    public String desc;
    public String link;
    public String picture;
    /**
     * -1 means no order set for that page; both order fields start at -1 and getOrder also returns
     * -1 for an unknown page.
     */
    public int homeOrder = -1;
    public int smartOrder = -1;
    public String entranceMark;
    public int entranceType;
    public String extendMap;
    public String extraConfig;
    /**
     * Parsed from extendMap only while null, so changing extendMap after the first successful
     * parse is not reflected.
     */
    private JSONObject extendJson;
    public boolean isPublishApp;
    public static final int PAGE_HOME = 1;
    public static final int PAGE_INTELLIGENCE = 2;

    /**
     * A page value other than PAGE_HOME or PAGE_INTELLIGENCE is ignored and no order changes.
     */
    public void addPage(int page, int order) {
        switch (page) {
            case PAGE_HOME:
                homeOrder = order;
                break;
            case PAGE_INTELLIGENCE:
                smartOrder = order;
                break;
        }
    }

    public int getOrder(int page) {
        int order = -1;
        switch (page) {
            case PAGE_HOME:
                order = homeOrder;
                break;
            case PAGE_INTELLIGENCE:
                order = smartOrder;
                break;
        }
        return order;
    }

    public void setId(String id) {
        this.id = id;
    }


    /**
     * Order of choice: a non-empty code in extraConfig, plus the entryCodes hashCode when present;
     * an empty extraConfig code gives entranceMark; with no code key, extendMap's code, or
     * entranceMark when that is null or "". Any exception returns "".
     */
    public String getCardId() {
        try {
            // extendMap is parsed even when the extraConfig path decides the result, so a parse
            // failure here returns "" before extraConfig is read.
            if (extendJson == null) extendJson = JSON.parseObject(extendMap);
            if (!TextUtils.isEmpty(extraConfig)) {
                JSONObject extraConfigJson = JSON.parseObject(extraConfig);
                if (extraConfigJson.containsKey("code")) {
                    String code = extraConfigJson.getString("code");
                    if (TextUtils.isEmpty(code)) {
                        return entranceMark;
                    } else {
                        if (extraConfigJson.containsKey("entryCodes")) {
                            Object entryCodes = extraConfigJson.get("entryCodes");
                            if (entryCodes != null) {
                                // The int hashCode is appended as decimal text, so code "w" with a
                                // hashCode of 123 gives "w123", and a negative hash gives
                                // something like "w-5".
                                code += entryCodes.hashCode();
                            }
                        }
                        return code;
                    }

                }
            }
            String cardId = extendJson == null ? null : extendJson.getString("code");
            if (cardId == null || "".equals(cardId)) return entranceMark;
            return cardId;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Returns null when extraConfig is empty, lacks entryCodes, or fails to parse.
     */
    public JSONArray getEntryCodes() {
        try {
            if (!TextUtils.isEmpty(extraConfig)) {
                JSONObject extraConfigJson = JSON.parseObject(extraConfig);
                return extraConfigJson.getJSONArray("entryCodes");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public String getDetail() {
        try {
            // With no extendMap, extendJson stays null and the getString call throws, which is
            // caught below, so the method returns "".
            if (extendJson == null) extendJson = JSON.parseObject(extendMap);
            return extendJson.getString("detail");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public RouteInfo getRouteInfo() {
        try {
            if (extendJson == null) extendJson = JSON.parseObject(extendMap);
            // Only the RN entry type reads pid, i18nTime and uiInfo from extendMap; a missing
            // i18nTime becomes 0 through getLongValue. Other types carry just link and do not use
            // extendJson after parsing.
            if (entranceType == RouteType.RN.getEntranceType()) {
                String pid = extendJson.getString("pid");
                Long i18nTime = extendJson.getLongValue("i18nTime");
                String uiinfo = extendJson.getString("uiInfo");
                return new RouteInfo(entranceType, pid, i18nTime, uiinfo, null);
            } else {
                return new RouteInfo(entranceType, null, null, null, link);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The result keeps both orders at -1, has no id or entranceMark, and always uses the DEFAULT
     * entry type. A null thingBean throws NullPointerException at the first field read.
     */
    public static IntelligenceBean convert(ThingIntelligenceBean thingBean) {
        IntelligenceBean intelligenceBean = new IntelligenceBean();
        intelligenceBean.name = thingBean.title;
        intelligenceBean.desc = thingBean.content;
        intelligenceBean.link = thingBean.jumpUrl;
        intelligenceBean.picture = thingBean.iconUrl;
        intelligenceBean.isPublishApp = true;
        intelligenceBean.entranceType = RouteType.DEFAULT.getEntranceType();
        try {
            JSONObject jsonObject = new JSONObject();
            // Storing cardId under "code" and detail under "detail" lets getCardId and getDetail
            // return them later through the extendMap path.
            jsonObject.put("code", thingBean.cardId);
            jsonObject.put("detail", thingBean.detail);
            intelligenceBean.extendMap = jsonObject.toJSONString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return intelligenceBean;
    }
}

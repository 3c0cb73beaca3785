/*
 * Describes one mini-program entry whose public fields are filled from server JSON, plus helpers
 * that read its two embedded JSON strings. extendMap is parsed lazily into extendJson by whichever
 * of getCardId, getDetail or getRouteInfo runs first, then reused. Once a non-null parse is
 * stored, later changes to extendMap are not seen. extraConfig, by contrast, is parsed again on
 * each call.
 */
package com.calverex.smart.personal.core.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.intelligence.api.bean.RouteInfo;
import com.calverex.smart.intelligence.api.bean.RouteType;

/**
 * 服务器智能小程序bean
 */
public class IntelligenceBean {

    /**
     * 首页
     */
    public static final int PAGE_HOME = 1;

    /**
     * 智能页
     */
    public static final int PAGE_INTELLIGENCE = 2;

    public String name;
    public String entranceMark;
    public String desc;
    public String picture;
    public int entranceType;
    public String link;
    public boolean isPublishApp;
    public String extendMap;
	public String extraConfig;
    /**
     * -1 means no order has been set for that page; addPage overwrites it and getOrder reads it
     * back.
     */
    public int homeOrder = -1;//首页排序的order
    public int smartOrder = -1;//智能页排序的order
    private JSONObject extendJson;

    /**
     * Pages other than PAGE_HOME and PAGE_INTELLIGENCE are ignored, leaving both orders unchanged.
     */
    public void addPage(int page, int order){
        switch (page){
            case PAGE_HOME:
                homeOrder = order;
                break;
            case PAGE_INTELLIGENCE:
                smartOrder = order;
                break;
        }
    }

    public int getOrder(int page){
        switch (page){
            case PAGE_HOME:
                return homeOrder;
            case PAGE_INTELLIGENCE:
                return smartOrder;
        }
        // Unknown pages report -1, the same value as an unset order.
        return -1;
    }

    /**
     * Precedence runs from a "code" key in extraConfig, to "code" in extendMap, to entranceMark.
     * Example: extraConfig {"code":"c1","entryCodes":[...]} returns "c1" followed by the hashCode
     * of the entryCodes value. {"code":"c1"} returns "c1", and {"code":""} returns entranceMark
     * without consulting extendMap. Any exception yields an empty string.
     */
    public String getCardId(){
        try{
            if(extendJson == null){
                extendJson = JSON.parseObject(extendMap);
            }

            if(!TextUtils.isEmpty(extraConfig)) {
                JSONObject extraConfigJson = JSON.parseObject(extraConfig);
                if(extraConfigJson.containsKey("code")){
                    String code = extraConfigJson.getString("code");
                    if (TextUtils.isEmpty(code)) {
                        return entranceMark;
                    } else {
                        if (extraConfigJson.containsKey("entryCodes")) {
                            Object entryCodes = extraConfigJson.get("entryCodes");
                            if (entryCodes != null) {
                                // Appending the hash means entries that share a code but carry
                                // different entryCodes usually get different ids.
                                return code + entryCodes.hashCode();
                            }
                        }
                    }
                    return code;
                }
            }

            String cardId = extendJson == null ? null : extendJson.getString("code");
            // An absent or empty code in extendMap falls back to entranceMark, which may itself be
            // null.
            if (cardId == null || "".equals(cardId)) {
                cardId = entranceMark;
            }

            return cardId;
        }catch (Exception e){
            e.printStackTrace();
        }

        return "";
    }

    /**
     * Returns null when extraConfig is empty, lacks "entryCodes", or fails to parse.
     */
    public JSONArray getEntryCodes(){
        try{
            if(!TextUtils.isEmpty(extraConfig)){
                return  JSON.parseObject(extraConfig).getJSONArray("entryCodes");
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Any exception while parsing or reading extendMap returns an empty string, while a missing
     * "detail" key returns null.
     */
    public String getDetail(){
        try{
            if(extendJson == null){
                extendJson = JSON.parseObject(extendMap);
            }

            return extendJson.getString("detail");
        }catch (Exception e){
            e.printStackTrace();
        }

        return "";
    }

    public RouteInfo getRouteInfo(){
        try{
            if(extendJson == null){
                extendJson = JSON.parseObject(extendMap);
            }

            // RN entries take pid, i18nTime and uiInfo from extendMap and no link; every other
            // type carries only link. getLongValue gives 0 for an absent i18nTime.
            if(entranceType == RouteType.RN.getEntranceType()){
                String pid = extendJson.getString("pid");
                Long i18nTime = extendJson.getLongValue("i18nTime");
                String uiinfo = extendJson.getString("uiInfo");
                return new RouteInfo(entranceType, pid, i18nTime, uiinfo, null);
            }else{
                return new RouteInfo(entranceType, null, null, null, link);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        // Reached only when parsing or reading throws.
        return null;
    }
}

/*
 * A serializable view of a weather card, built either from a ThingIntelligenceBean or from an
 * IntelligenceBean. Both constructors copy the shared display fields and parse the detail JSON
 * text into a WeatherDetail. They differ in routing data. The ThingIntelligenceBean path fixes the
 * entry type to APP, sets entranceMark to "" and leaves routeInfo null. The IntelligenceBean path
 * copies entry type and mark and gets card id and route info from that bean's getters. showType
 * and typeStyle are only filled on the first path or through setters.
 */
package com.calverex.smart.intelligence.api.bean;

import com.alibaba.fastjson.JSON;
import com.calverex.smart.dsl.usecase.intellgencebiz.model.ThingIntelligenceBean;

import java.io.Serializable;

public class WeatherInfo implements Serializable {
    private String cardId;
    private String title;
    /**
     * 显示的内容
     */
    private String content;
    /**
     * 显示类型
     */
    private String showType;
    /**
     * 显示方式
     */
    private String typeStyle;
    /**
     * Icon地址
     */
    private String iconUrl;
    /**
     * 跳转地址
     */
    private String jumpUrl;

    private WeatherDetail detail;

    /**
     * 入口类型
     */
    private int entranceType;
    /**
     * 入口标记
     */
    private String entranceMark;
    /**
     * 路由信息
     */
    private RouteInfo routeInfo;
    /**
     * 是否上架
     */
    public boolean isPublishApp;

    /**
     * Leaves every field at its default: entranceType 0, isPublishApp false and all references
     * null.
     */
    public WeatherInfo() {
    }

    /**
     * A ThingIntelligenceBean is always treated as a published APP entry; routeInfo stays null and
     * entranceMark is "" rather than null.
     */
    public WeatherInfo(ThingIntelligenceBean weatherBean) {
        this.cardId = weatherBean.cardId;
        this.title = weatherBean.title;
        this.content = weatherBean.content;
        this.showType = weatherBean.showType;
        this.typeStyle = weatherBean.typeStyle;
        this.iconUrl = weatherBean.iconUrl;
        this.jumpUrl = weatherBean.jumpUrl;
        this.isPublishApp = true;
        this.entranceType = RouteType.APP.getEntranceType();
        this.entranceMark = "";
        // detail is a JSON string on the source bean and becomes a typed WeatherDetail here; a
        // parse failure is not caught in this constructor.
        this.detail = JSON.parseObject(weatherBean.detail, WeatherDetail.class);

    }

    /**
     * cardId follows IntelligenceBean.getCardId's order of choice, and routeInfo may be null when
     * that bean's getRouteInfo fails; showType and typeStyle are not set.
     */
    public WeatherInfo(IntelligenceBean intelligenceBean) {
        this.cardId = intelligenceBean.getCardId();
        this.title = intelligenceBean.name;
        this.content = intelligenceBean.desc;
        this.iconUrl = intelligenceBean.picture;
        this.jumpUrl = intelligenceBean.link;
        this.isPublishApp = intelligenceBean.isPublishApp;
        this.entranceType = intelligenceBean.entranceType;
        this.entranceMark = intelligenceBean.entranceMark;
        this.routeInfo = intelligenceBean.getRouteInfo();
        // getDetail returns "" when the extendMap detail cannot be read, and that text is what is
        // parsed here.
        this.detail = JSON.parseObject(intelligenceBean.getDetail(), WeatherDetail.class);
    }


    public String getCardId() {
        return cardId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getShowType() {
        return showType;
    }

    public void setShowType(String showType) {
        this.showType = showType;
    }

    public String getTypeStyle() {
        return typeStyle;
    }

    public void setTypeStyle(String typeStyle) {
        this.typeStyle = typeStyle;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public WeatherDetail getDetail() {
        return detail;
    }

    public void setDetail(WeatherDetail detail) {
        this.detail = detail;
    }

    public int getEntranceType() {
        return entranceType;
    }

    public void setEntranceType(int entranceType) {
        this.entranceType = entranceType;
    }

    public String getEntranceMark() {
        return entranceMark;
    }

    public void setEntranceMark(String entranceMark) {
        this.entranceMark = entranceMark;
    }

    public RouteInfo getRouteInfo() {
        return routeInfo;
    }

    public void setRouteInfo(RouteInfo routeInfo) {
        this.routeInfo = routeInfo;
    }

    public boolean isPublishApp() {
        return isPublishApp;
    }

    public void setPublishApp(boolean publishApp) {
        isPublishApp = publishApp;
    }
}

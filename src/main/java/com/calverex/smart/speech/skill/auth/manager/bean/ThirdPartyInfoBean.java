/*
 * Plain data holder, set through its setters and read through its getters. None of its accessors
 * check, copy or convert values, so unset reference fields read as null.
 */
package com.calverex.smart.speech.skill.auth.manager.bean;

/**
 * One third-party service (voice assistant, skill) the cloud lists for the user: its name key, text, icon, page urls and whether its url takes the client, home and language parameters.
 */
public class ThirdPartyInfoBean {
    /**
     * Primitive, so an unset id reads as 0 rather than null.
     */
    private int id;
    private String nameKey;
    private String remark;
    private String iconV2;
    private String iconShow;
    private String attributeKey;
    /**
     * Also primitive, so it is 0 when never set; nothing here limits its range.
     */
    private int attributeSign;
    /**
     * url and widgetUrl are kept apart; nothing here checks that either one is present or well
     * formed.
     */
    private String url;
    private String widgetUrl;
    private String group;
    /**
     * A primitive boolean, so it reads false when never set.
     */
    private boolean isNeedDeal;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getNameKey() {
        return nameKey;
    }

    public void setNameKey(String nameKey) {
        this.nameKey = nameKey;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getIconV2() {
        return iconV2;
    }

    public void setIconV2(String iconV2) {
        this.iconV2 = iconV2;
    }

    public String getIconShow() {
        return iconShow;
    }

    public void setIconShow(String iconShow) {
        this.iconShow = iconShow;
    }

    public String getAttributeKey() {
        return attributeKey;
    }

    public void setAttributeKey(String attributeKey) {
        this.attributeKey = attributeKey;
    }

    public int getAttributeSign() {
        return attributeSign;
    }

    public void setAttributeSign(int attributeSign) {
        this.attributeSign = attributeSign;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getWidgetUrl() {
        return widgetUrl;
    }

    public void setWidgetUrl(String widgetUrl) {
        this.widgetUrl = widgetUrl;
    }

    /**
     * The accessors are named isIsNeedDeal and setIsNeedDeal, so JavaBeans-style tools see the
     * property as isNeedDeal; renaming them changes that property name.
     */
    public boolean isIsNeedDeal() {
        return isNeedDeal;
    }

    public void setIsNeedDeal(boolean isNeedDeal) {
        this.isNeedDeal = isNeedDeal;
    }

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }
}

/*
 * Serializable data holder for one third-party integration entry, with a private field and a
 * getter/setter pair for each value and no logic of its own. Because it implements Serializable,
 * whole instances can be written and read through Java serialization. Setters store what they are
 * given without checks, so any value, including null strings, is accepted.
 */
package com.calverex.smart.personal.core.bean;

import java.io.Serializable;

/**
 * 第三方集成
 */
public class ThirdIntegrationBean implements Serializable {

    public String getIconV2() {
        return iconV2;
    }

    public void setIconV2(String iconV2) {
        this.iconV2 = iconV2;
    }

    private String remark;
    private String attributeKey;//attributeKey 表示标志位，集成到哪儿
    private String url;//跳转地址
    private String iconMini;//小程序 图标
    private String iconShow;//展示图标
    private String nameKey;//标识语
    /**
     * An int stored beside the String attributeKey; nothing in this class keeps the two
     * consistent.
     */
    private int attributeSign;//集成到哪儿的标志位
    private int id;
    private String group;
    private String iconV2;//首页大图标

    //默认全部都需要二次处理
    private boolean isNeedDeal = true;

    public String getRemark() {
        return remark;
    }
    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getAttributeKey() {
        return attributeKey;
    }

    public void setAttributeKey(String attributeKey) {
        this.attributeKey = attributeKey;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getIconMini() {
        return iconMini;
    }

    public void setIconMini(String iconMini) {
        this.iconMini = iconMini;
    }

    public String getIconShow() {
        return iconShow;
    }

    public void setIconShow(String iconShow) {
        this.iconShow = iconShow;
    }

    public String getNameKey() {
        return nameKey;
    }

    public void setNameKey(String nameKey) {
        this.nameKey = nameKey;
    }

    public int getAttributeSign() {
        return attributeSign;
    }

    public void setAttributeSign(int attributeSign) {
        this.attributeSign = attributeSign;
    }

    /**
     * Defaults to 0 when never set.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    /**
     * Accessor pair for isNeedDeal, which starts true, so a new instance reports true until
     * setIsNeedDeal(false) is called.
     */
    public boolean isIsNeedDeal() {
        return isNeedDeal;
    }

    public void setIsNeedDeal(boolean needDeal) {
        isNeedDeal = needDeal;
    }

}

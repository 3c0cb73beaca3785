/*
 * Mutable data holder for one control entry: text keys, several icon variants, URLs, a group, and
 * integer id and sign values. Every field is public and also has a getter and setter, so callers
 * and serializers can use either; nothing here validates or links the fields to each other.
 */
package com.calverex.smart.device.detail.bean;

public class ThirdControlInnerBean {

    public String remark;
    public String attributeKey;
    public String iconMini;
    public String iconShow;
    public String nameKey;
    /**
     * Primitive ints default to 0 when never set, so 0 cannot be told apart from a missing value.
     */
    public int attributeSign;
    public int id;
    public String group;
    public String url;

    public String iconV2;
    public String widgetUrl;
    /**
     * Starts true, so a new instance counts as needing handling until setIsNeedDeal(false) is
     * called.
     */
    public boolean isNeedDeal = true;

    public String getIconV2() {
        return iconV2;
    }

    public void setIconV2(String iconV2) {
        this.iconV2 = iconV2;
    }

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

    public String getWidgetUrl() {
        return widgetUrl;
    }

    public void setWidgetUrl(String widgetUrl) {
        this.widgetUrl = widgetUrl;
    }

    /**
     * Returns the isNeedDeal flag; both accessors keep the is prefix of the field in their names.
     */
    public boolean isIsNeedDeal() {
        return isNeedDeal;
    }

    public void setIsNeedDeal(boolean needDeal) {
        isNeedDeal = needDeal;
    }
}

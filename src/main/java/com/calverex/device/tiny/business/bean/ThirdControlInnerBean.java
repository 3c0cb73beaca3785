/*
 * Plain data holder with string keys, a url, three icon fields, a group, a numeric id and sign,
 * and a flag. Every field has a getter and setter pair and none is validated, so strings stay null
 * and ints zero until they are set.
 */
package com.calverex.device.tiny.business.bean;

public class ThirdControlInnerBean {

    private String remark;

    private String attributeKey;

    private String url;

    private String iconMini;

    private String iconV2;

    private String iconShow;

    private String nameKey;

    private int attributeSign;

    private int id;

    private String group;

    /**
     * Unlike the other fields, this defaults to true, so an instance on which setIsNeedDeal is
     * never called reports true.
     */
    private boolean isNeedDeal = true;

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

    /**
     * The accessor names keep the doubled prefix in isIsNeedDeal and setIsNeedDeal. Renaming them
     * changes the property name seen by anything that relies on bean accessor naming.
     */
    public boolean isIsNeedDeal() {
        return isNeedDeal;
    }

    public void setIsNeedDeal(boolean needDeal) {
        isNeedDeal = needDeal;
    }
}

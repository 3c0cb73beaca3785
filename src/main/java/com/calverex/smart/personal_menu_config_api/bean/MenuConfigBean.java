/*
 * Plain data holder that callers fill through setters. Only uiType has a starting value, so a bean
 * whose type is never set is still treated as a plain row. Every other field starts null, or false
 * for the switch.
 */
package com.calverex.smart.personal_menu_config_api.bean;

/**
 * A custom menu item of the personal centre, as AbsPersonalMenuConfigService.getCustomMenu gives it;
 * MenuParseHelper turns it into a list bean by its uiType.
 */
public class MenuConfigBean {

    /**
     * The five row kinds a custom item can ask for; the chosen one decides which of the other
     * fields the row shows.
     */
    public enum UIType {
        TYPE_NORMAL,
        TYPE_NORMAL_SUBTITLE,
        TYPE_SWITCH,
        TYPE_NORMAL_ICON,
        TYPE_LABEL
    }

    /**
     * Starts as TYPE_NORMAL rather than null, so reading the type never needs a null check.
     */
    private UIType uiType = UIType.TYPE_NORMAL;
    private String tag;
    private String title;
    private String subTitle;
    private String icon;
    private boolean switchOpen;

    public UIType getUiType() {
        return uiType;
    }

    public void setUiType(UIType uiType) {
        this.uiType = uiType;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public boolean isSwitchOpen() {
        return switchOpen;
    }

    public void setSwitchOpen(boolean switchOpen) {
        this.switchOpen = switchOpen;
    }
}

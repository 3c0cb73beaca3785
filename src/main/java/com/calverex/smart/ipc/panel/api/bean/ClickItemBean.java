/*
 * Holds what a tappable settings row shows (icon link, title, subtitle, bold title) and two flags;
 * plain getters and setters with no checks.
 */
package com.calverex.smart.ipc.panel.api.bean;

/**
 * A clickable settings row: title, subtitle, icon, arrow.
 */
public class ClickItemBean extends SettingItemBean {

    /**
     * Both flags start true, so a new row takes taps and shows its arrow until told otherwise,
     * unlike CheckClickItemBean, whose arrow starts off.
     */
    private boolean clickable = true;
    private boolean showArrow = true;
    /**
     * Null until set, as are title and subTitle.
     */
    private String iconUrl;
    private String title;
    private String subTitle;
    /**
     * False by default, so the title is plain until setTitleBold(true).
     */
    private boolean titleBold;

    public boolean isClickable() {
        return clickable;
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public boolean isShowArrow() {
        return showArrow;
    }

    public void setShowArrow(boolean showArrow) {
        this.showArrow = showArrow;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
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

    public boolean isTitleBold() {
        return titleBold;
    }

    public void setTitleBold(boolean titleBold) {
        this.titleBold = titleBold;
    }
}

/*
 * Holds the title, subtitle and flags of a tappable settings row that also carries a check state;
 * plain getters and setters, with no checks on any value.
 */
package com.calverex.smart.ipc.panel.api.bean;

/**
 * A clickable settings row with a check mark: checkboxStatus 1 is on, 2 off, anything else none.
 */
public class CheckClickItemBean extends SettingItemBean {

    private String title;
    private String subTitle;
    /**
     * Only clickable starts true, so a new row takes taps but has no arrow and no selectable text
     * until those are set.
     */
    private boolean clickable = true;
    private boolean showArrow;
    private boolean textIsSelectable;
    /**
     * Starts at 0, which is neither 1 nor 2, so a new row has no check mark until
     * setCheckboxStatus stores 1 or 2.
     */
    private int checkboxStatus;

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

    public boolean isTextIsSelectable() {
        return textIsSelectable;
    }

    public void setTextIsSelectable(boolean textIsSelectable) {
        this.textIsSelectable = textIsSelectable;
    }

    public int getCheckboxStatus() {
        return checkboxStatus;
    }

    /**
     * Stores any int; a value such as 3 or -1 falls into the same no-mark case as 0.
     */
    public void setCheckboxStatus(int checkboxStatus) {
        this.checkboxStatus = checkboxStatus;
    }
}

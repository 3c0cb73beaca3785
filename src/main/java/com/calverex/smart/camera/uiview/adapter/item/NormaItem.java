/*
 * Base state for most settings rows: an id, a title that may be styled text, a subtitle, a
 * position in its group, clickability, an icon given by resource id or URL, and an arrow flag,
 * each kept by a plain getter and setter. The switch, check, click and updating rows extend it and
 * add their own state.
 */
package com.calverex.smart.camera.uiview.adapter.item;

/**
 * A plain settings row: title, subtitle, optional icon, and where it sits in its group.
 */
public class NormaItem implements IDisplayableItem {

    /** Position of the row in its group of rows (rounded corners, dividers). */
    public enum LOCATE {
        START, MIDDLE, END, SINGLE
    }

    private String id;
    private CharSequence title;
    private String subTitle;
    /**
     * Defaults to SINGLE, so a row never placed into a group counts as a group of its own.
     */
    private LOCATE locate = LOCATE.SINGLE;
    /**
     * Rows are clickable unless setClickable(false) is called.
     */
    private boolean clickable = true;
    /**
     * Stays 0 until a resource id is set.
     */
    private int iconResId;
    private String iconUrl;
    private boolean showArrow;

    @Override
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public CharSequence getTitle() {
        return title;
    }

    public void setTitle(CharSequence title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public LOCATE getLocate() {
        return locate;
    }

    public void setLocate(LOCATE locate) {
        this.locate = locate;
    }

    public boolean isClickable() {
        return clickable;
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public int getIconResId() {
        return iconResId;
    }

    public void setIconResId(int iconResId) {
        this.iconResId = iconResId;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public boolean isShowArrow() {
        return showArrow;
    }

    public void setShowArrow(boolean showArrow) {
        this.showArrow = showArrow;
    }

    @Override
    public String toString() {
        // Uses the runtime subclass name, so a switch row prints as "SwitchItem{id, title}" rather
        // than NormaItem.
        return getClass().getSimpleName() + "{" + id + ", " + title + "}";
    }
}

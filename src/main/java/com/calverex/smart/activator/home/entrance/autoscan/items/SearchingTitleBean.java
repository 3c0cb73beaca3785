package com.calverex.smart.activator.home.entrance.autoscan.items;


/**
 * The auto scan list's title: its icon, text with a highlighted (tappable) part, and whether the scan
 * still waits to start (then the radar icon does not turn).
 */
public class SearchingTitleBean extends StatusTextBean {
    private Integer iconRes;
    private String highlightText;
    private boolean waitForStart;

    public Integer getIconRes() {
        return iconRes;
    }

    public void setIconRes(Integer iconRes) {
        this.iconRes = iconRes;
    }

    public String getHighlightText() {
        return highlightText;
    }

    public void setHighlightText(String highlightText) {
        this.highlightText = highlightText;
    }

    public boolean isWaitForStart() {
        return waitForStart;
    }

    public void setWaitForStart(boolean waitForStart) {
        this.waitForStart = waitForStart;
    }
}

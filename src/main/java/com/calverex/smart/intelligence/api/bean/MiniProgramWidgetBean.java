/*
 * Describes one mini-program widget entry for the smart page, as deserialized by
 * IntelResult.getSmartMiniProgramWidgets. The type is one of three int codes, and the banner style
 * one of two string constants. Fields are private and reached through plain getters and setters,
 * so fastjson fills them through the setters. A widget whose JSON carries no type keeps the list
 * type as its default.
 */
package com.calverex.smart.intelligence.api.bean;

import java.util.List;

public class MiniProgramWidgetBean {

    /**
     * Type codes are 10, 20 and 30, spaced by ten, and each constant is compared by value.
     */
    public static final int MIMIPROGRAMWIDGET_LIST = 10;

    public static final int MIMIPROGRAMWIDGET_BANNER = 20;

    public static final int MIMIPROGRAMWIDGET_RECENTLY_USED = 30;

    /**
     * The two banner style strings are the values compared with miniProgramWidgetStyle.
     */
    public static final String MIMIPROGRAMWIDGET_BANNER_STYLE_SCROLL = "scroll";

    public static final String MIMIPROGRAMWIDGET_BANNER_STYLE_INDICATOR = "indicator";

    /**
     * Defaults to MIMIPROGRAMWIDGET_LIST, so a widget without an explicit type is treated as a
     * list.
     */
    private int miniProgramWidgetType = MIMIPROGRAMWIDGET_LIST;

    private String miniProgramWidgetId;

    private String miniProgramWidgetName;

    private String miniProgramWidgetStyle;

    /**
     * Held as given; the getter returns the same list instance, not a copy.
     */
    private List<String> data;

    public int getMiniProgramWidgetType() {
        return miniProgramWidgetType;
    }

    public void setMiniProgramWidgetType(int miniProgramWidgetType) {
        this.miniProgramWidgetType = miniProgramWidgetType;
    }

    public void setMiniProgramWidgetId(String miniProgramWidgetId) {
        this.miniProgramWidgetId = miniProgramWidgetId;
    }

    public String getMiniProgramWidgetId() {
        return miniProgramWidgetId;
    }

    public String getMiniProgramWidgetStyle() {
        return miniProgramWidgetStyle;
    }

    public void setMiniProgramWidgetStyle(String miniProgramWidgetStyle) {
        this.miniProgramWidgetStyle = miniProgramWidgetStyle;
    }

    public String getMiniProgramWidgetName() {
        return miniProgramWidgetName;
    }

    public void setMiniProgramWidgetName(String miniProgramWidgetName) {
        this.miniProgramWidgetName = miniProgramWidgetName;
    }

    public List<String> getData() {
        return data;
    }

    public void setData(List<String> data) {
        this.data = data;
    }
}

/*
 * Mutable holder of a title and a subtitle string. The empty constructor leaves both null until
 * the setters fill them, while the two-argument constructor sets both at once.
 */
package com.calverex.smart.archer.api.bean;

/**
 * What a default archer row shows: a title and a subtitle.
 */
public class IThingBaseData {
    private String title;
    private String subTitle;

    public IThingBaseData() {
    }

    public IThingBaseData(String title, String subTitle) {
        this.title = title;
        this.subTitle = subTitle;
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
}

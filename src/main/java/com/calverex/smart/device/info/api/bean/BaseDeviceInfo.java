/*
 * Holds one labelled row of device info: a title, the displayed subtitle and an optional raw
 * subtitle kept beside it when the shown value differs, such as a masked IP address next to the
 * full one. The target key passed up to IThingItem decides how the row's operation button behaves.
 */
package com.calverex.smart.device.info.api.bean;

public class BaseDeviceInfo extends IThingItem {
    private String title;
    private String subTitle;
    private String rawSubTitle;

    public BaseDeviceInfo(String title, String subTitle) {
        this.title = title;
        this.subTitle = subTitle;
    }

    public BaseDeviceInfo(String target, String title, String subTitle) {
        super(target);
        this.title = title;
        this.subTitle = subTitle;
    }

    public BaseDeviceInfo(String target, String title, String subTitle, String rawSubTitle) {
        this(target, title, subTitle);
        this.rawSubTitle = rawSubTitle;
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

    public String getRawSubTitle() {
        return rawSubTitle;
    }

    public void setRawSubTitle(String rawSubTitle) {
        this.rawSubTitle = rawSubTitle;
    }
}

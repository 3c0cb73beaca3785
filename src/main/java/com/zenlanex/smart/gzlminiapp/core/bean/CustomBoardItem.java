/*
 * Serializable description of one board button: a key, icon path, label text and a visibility
 * flag. It also has two fields that fastjson leaves out of serialized output: textValue, and a
 * flag that separates custom entries from the built-in keys named by the DEF_ constants.
 */
package com.zenlanex.smart.gzlminiapp.core.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class CustomBoardItem implements Serializable {

    /**Debug**/
    public static final String DEF_DEBUG = "system_debug";
    /**刷新**/
    public static final String DEF_RELOAD = "system_reload";
    /**帮助**/
    public static final String DEF_HELP = "system_help";
    /**设置**/
    public static final String DEF_SETTING = "system_setting";

    /**
     * Buttons are visible by default until setShow(false) is called.
     */
    private boolean isShow = true;

    private String key;

    private String iconPath;

    private String text;

    /**
     * Starts as an empty string, not null. serialize = false only keeps it out of fastjson output
     * and does not stop fastjson from reading it.
     */
    @JSONField(serialize = false)
    private String textValue = "";

    /**是否是自定义按钮**/
    @JSONField(serialize = false)
    private boolean isCustom = true;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getIconPath() {
        return iconPath;
    }

    public void setIconPath(String iconPath) {
        this.iconPath = iconPath;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setShow(final boolean show) {
        this.isShow = show;
    }

    public boolean isShow() {
        return isShow;
    }

    public void setTextValue(String textValue) {
        this.textValue = textValue;
    }

    public String getTextValue() {
        return textValue;
    }

    public boolean isCustom() {
        return isCustom;
    }

    public void setCustom(boolean custom) {
        isCustom = custom;
    }
}

package com.calverex.smart.personal_menu_config_api.bean;

/**
 * One entry of a menu list read from a JSON asset (MenuParseHelper.jsonParse): its type tag, its
 * height and the types it binds to.
 */
public class MenuParseBean {
    private String tag;
    private int height;
    private String[] bindTypes;

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String[] getBindTypes() {
        return bindTypes;
    }

    public void setBindTypes(String[] bindTypes) {
        this.bindTypes = bindTypes;
    }
}

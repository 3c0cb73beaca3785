package com.calverex.smart.plugin.tunifontmanager.bean;

/**
 * The icon font's name map (JSON: glyph name to code).
 */
public class IconfontInfoBean {
    public String nameMap;
}

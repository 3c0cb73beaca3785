package com.calverex.smart.plugin.tunidifflayermanager.bean;

/**
 * Whether touches on a page's native views are passed to them (false) or not (true).
 */
public class NativeDisabledParam {
    public boolean nativeDisabled;
    public String pageId;
}

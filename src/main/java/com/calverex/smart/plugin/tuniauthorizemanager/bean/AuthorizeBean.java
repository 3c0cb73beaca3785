package com.calverex.smart.plugin.tuniauthorizemanager.bean;

/**
 * The scope a page asks to be authorized for (e.g. "scope.camera").
 */
public class AuthorizeBean {
    public String scope;
}

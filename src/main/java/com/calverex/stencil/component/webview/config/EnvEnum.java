package com.calverex.stencil.component.webview.config;

/**
 * The environment the web container's config comes from.
 */
public enum EnvEnum {
    ONLINE,
    PRE,
    DAILY
}

package com.calverex.stencil.component.webview.cache;

/**
 * One cache rule: a url pattern and whether it names pages (1) rather than resources.
 */
public class URLCaCheRuleData {
    public String pattern;
    public int isForPage;
}

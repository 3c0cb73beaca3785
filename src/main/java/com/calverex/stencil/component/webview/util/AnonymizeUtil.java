package com.calverex.stencil.component.webview.util;

/**
 * The bridge's protocol marks as the page sends them.
 */
public class AnonymizeUtil {
    public static String tempRevert2y(String mark) {
        return mark;
    }
}

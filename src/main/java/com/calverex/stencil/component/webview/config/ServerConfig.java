/*
 * Holds process-wide static switches for caching, URL filtering, logging and statistics, plus a
 * domain pattern that stays null until assigned.
 */
package com.calverex.stencil.component.webview.config;

import java.util.regex.Pattern;

/**
 * 服务器端的配置
 */
public class ServerConfig {
    /**
     * 缓存控制[默认开启]
     */
    public static boolean CACHE = true;

    /**
     * URL过滤功能 [默认开启]
     */
    public static boolean URL_FILTER = true;

    /**
     * 日志开关[默认关闭]
     */
    public static boolean LOG = false;

    /**
     * 统计开关[默认关闭]
     */
    public static boolean STATISTICS = false;

    public static Pattern domainPat = null;
}

/*
 * Keeps the diagnosis pages' settings in static fields, so each value is process-wide and shared
 * by every reader. Each setter replaces the stored value and each getter returns it, so a value
 * set after a page has read it reaches only later reads.
 */
package com.calverex.netdiagnosis;

import android.graphics.drawable.Drawable;

import com.calverex.netdiagnosis.model.DomainPort;

/**
 * The network diagnosis pages' settings: the hosts to check, the toolbar's look and the ways the
 * log may be shared. The app sets them before it opens the pages (NetDiagnosisManager.init).
 */
public class NetDiagnosisConfig {

    /**
     * Starts as an empty array rather than null, so readers can loop over it before any hosts are
     * set; setUrls(null) would replace it with null.
     */
    private static DomainPort[] urls = new DomainPort[0];
    private static boolean lightStatusBar;
    private static int systemBarColor;
    private static boolean supportSendEmail;
    private static boolean supportSendWechat;
    private static String email;
    /**
     * Defaults to true, as titleCenter does; the other flags start false and email starts null.
     */
    private static boolean showLogDetail = true;
    private static Drawable toolbarThemeBackground;
    /**
     * Stays -1 until the app sets a value, as toolbarHeight does.
     */
    private static int navigationIconRes = -1;
    private static boolean titleCenter = true;
    private static int toolbarHeight = -1;

    public static DomainPort[] getUrls() {
        return urls;
    }

    /**
     * The array is stored as given, not copied, so later changes the caller makes to its elements
     * show through getUrls.
     */
    public static void setUrls(DomainPort[] urls) {
        NetDiagnosisConfig.urls = urls;
    }

    public static boolean getLightStatusBar() {
        return lightStatusBar;
    }

    public static void setLightStatusBar(boolean lightStatusBar) {
        NetDiagnosisConfig.lightStatusBar = lightStatusBar;
    }

    public static int getSystemBarColor() {
        return systemBarColor;
    }

    public static void setSystemBarColor(int systemBarColor) {
        NetDiagnosisConfig.systemBarColor = systemBarColor;
    }

    public static boolean getSupportSendEmail() {
        return supportSendEmail;
    }

    public static void setSupportSendEmail(boolean supportSendEmail) {
        NetDiagnosisConfig.supportSendEmail = supportSendEmail;
    }

    public static boolean getSupportSendWechat() {
        return supportSendWechat;
    }

    public static void setSupportSendWechat(boolean supportSendWechat) {
        NetDiagnosisConfig.supportSendWechat = supportSendWechat;
    }

    public static String getEmail() {
        return email;
    }

    public static void setEmail(String email) {
        NetDiagnosisConfig.email = email;
    }

    public static boolean getShowLogDetail() {
        return showLogDetail;
    }

    public static void setShowLogDetail(boolean showLogDetail) {
        NetDiagnosisConfig.showLogDetail = showLogDetail;
    }

    public static Drawable getToolbarThemeBackground() {
        return toolbarThemeBackground;
    }

    public static void setToolbarThemeBackground(Drawable toolbarThemeBackground) {
        NetDiagnosisConfig.toolbarThemeBackground = toolbarThemeBackground;
    }

    public static int getNavigationIconRes() {
        return navigationIconRes;
    }

    public static void setNavigationIconRes(int navigationIconRes) {
        NetDiagnosisConfig.navigationIconRes = navigationIconRes;
    }

    public static boolean getTitleCenter() {
        return titleCenter;
    }

    public static void setTitleCenter(boolean titleCenter) {
        NetDiagnosisConfig.titleCenter = titleCenter;
    }

    public static int getToolbarHeight() {
        return toolbarHeight;
    }

    public static void setToolbarHeight(int toolbarHeight) {
        NetDiagnosisConfig.toolbarHeight = toolbarHeight;
    }
}

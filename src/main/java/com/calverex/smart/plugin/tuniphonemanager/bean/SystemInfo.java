/*
 * Data holder that gathers device, display, permission, settings and theme facts into one object
 * for a page. It has no behaviour, so whatever code builds it fills every field.
 */
package com.calverex.smart.plugin.tuniphonemanager.bean;

/**
 * The phone, screen, permissions, settings and theme a page runs with (sizes in dp).
 */
public class SystemInfo {
    public String brand;
    public String model;
    public String system;
    public String platform;
    public String language;
    public String theme;
    public String deviceType;
    public String deviceOrientation;
    public String timezoneId;
    public int screenWidth;
    public int screenHeight;
    public int windowWidth;
    public int windowHeight;
    public int statusBarHeight;
    public float pixelRatio;
    /**
     * Nested SafeArea, also in dp, which stays null unless the builder sets it.
     */
    public SafeArea safeArea;
    /**
     * These permission fields are booleans, unlike the "authorized"/"denied" strings that
     * AppAuthorizeSettingRes uses.
     */
    public boolean cameraAuthorized;
    public boolean locationAuthorized;
    public boolean microphoneAuthorized;
    public boolean albumAuthorized;
    public boolean notificationAuthorized;
    public boolean bluetoothEnabled;
    public boolean locationEnabled;
    public boolean wifiEnabled;
    public boolean isSupportPinShortcut;
    public boolean is24Hour;
}

package com.calverex.smart.plugin.tuniappinfomanager.bean;

/**
 * One tab of the app's tab bar as a page sees it.
 */
public class AppTabInfo {
    public String key;
    public String text;
    public String iconPath;
    public String selectedIconPath;
}

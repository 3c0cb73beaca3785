package com.calverex.smart.plugin.tuniappinfomanager.bean;

import java.util.List;

/**
 * The app's tabs in tab bar order.
 */
public class AppTabInfoResponse {
    public List<AppTabInfo> tabInfo;
}

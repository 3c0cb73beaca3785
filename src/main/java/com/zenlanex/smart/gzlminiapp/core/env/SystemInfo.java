package com.zenlanex.smart.gzlminiapp.core.env;

import android.content.Context;
import android.os.Build;

import com.zenlanex.smart.gzlminiapp.core.theme.AppThemeUtil;
import com.zenlanex.smart.gzlminiapp.smart_api.GZLWrapper;

/**
 * The system and app facts a mini program's constants carry (language, system, brand, theme,
 * app name/version/icon, time zone, country). The theme follows the mini app's own theme mode
 * (syncMainAppTheme) before each use.
 */
public class SystemInfo {

    private final String language;
    private final String systemVersion;
    private final String brand;
    private final String appName;
    private final String appVersion;
    private final String appIcon;
    private final String timeZone;
    private final String countryCode;
    private String theme;

    public SystemInfo(Context context) {
        language = GZLWrapper.INSTANCE.getLang(context);
        systemVersion = Build.VERSION.RELEASE;
        brand = Build.BRAND;
        CharSequence label = context.getApplicationInfo().loadLabel(context.getPackageManager());
        appName = label == null ? "" : label.toString();
        String version = GZLWrapper.INSTANCE.getAppVersionName(context);
        appVersion = version == null ? "" : version;
        appIcon = "";
        timeZone = GZLWrapper.INSTANCE.getTimeZone();
        String country = GZLWrapper.INSTANCE.getCountryCode(context, "");
        countryCode = country == null ? "" : country;
        theme = GZLWrapper.INSTANCE.isAppCurrentDark() ? "dark" : "light";
    }

    /** The theme as the given mini app shows it (its own dark mode setting, else the app's). */
    public void syncMainAppTheme(String appId) {
        theme = AppThemeUtil.INSTANCE.getThemeConfigUtil(appId).isAppCurrentDark() ? "dark" : "light";
    }

    public String getLanguage() {
        return language;
    }

    public String getSystemVersion() {
        return systemVersion;
    }

    public String getBrand() {
        return brand;
    }

    public String getTheme() {
        return theme;
    }

    public String getAppName() {
        return appName;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getAppIcon() {
        return appIcon;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public String getCountryCode() {
        return countryCode;
    }
}

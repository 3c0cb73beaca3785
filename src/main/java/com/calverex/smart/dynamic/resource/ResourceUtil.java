/*
 * Works out the app's current language, region and locale from the base origin context, letting
 * the debug mode manager's app locale override the system configuration, and maps them to the
 * language-zone code used to look up server strings. getCurrentLanguage and getCurrentZone store
 * their first context-based result in static fields and reuse it afterwards. When the context is
 * missing they fall back to the JVM default locale without storing anything. getLanguageZone
 * combines the two, and the package-level helpers decide whether the debug tool replaces or
 * annotates the string for a given resource entry name.
 */
package com.calverex.smart.dynamic.resource;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;

import com.calverex.smart.dynamic.resource.configuration.ConfigCenterHelper;

import java.util.Arrays;
import java.util.Locale;

public class ResourceUtil {
    public static final String DEFAULT_EN = "en";

    /**
     * Caches: language and zone are stored only after a base origin context exists, so earlier
     * calls answer from the JVM default locale each time without storing it.
     */
    private static String currentLang = null;
    private static String currentZone = null;
    private static Locale currentLocale = null;

    public static String getCurrentLanguage() {
        // An empty cached language counts as unset, while the zone cache below is reused even when
        // it holds an empty string.
        if (!TextUtils.isEmpty(currentLang)) {
            return currentLang;
        }

        Context context = DynamicResource.getBaseOriginContext();
        if (context == null) {
            return Locale.getDefault().getLanguage();
        }

        String language;
        // When the debug manager gives an app locale, it overrides the first locale of the
        // system configuration.
        Locale appLocale = DynamicResource.mDebugModeManager != null ? DynamicResource.mDebugModeManager.getAppLocale(context) : null;
        if (appLocale != null) {
            language = appLocale.getLanguage();
        } else {
            language = context.getResources().getConfiguration().getLocales().get(0).getLanguage();
        }

        return currentLang = language;
    }

    public static String getCurrentZone() {
        if (currentZone != null) {
            return currentZone;
        }

        Context context = DynamicResource.getBaseOriginContext();
        if (context == null) {
            return Locale.getDefault().getCountry();
        }

        Locale systemLocale = context.getResources().getConfiguration().getLocales().get(0);

        String zone = systemLocale.getCountry();

        Locale locale = DynamicResource.mDebugModeManager != null
                ? DynamicResource.mDebugModeManager.getAppLocale(DynamicResource.getAppCtx()) : null;
        if (locale != null) {
            zone = locale.getCountry();
            // A debug locale of plain "zh" with no country gets zone "CN".
            if (TextUtils.isEmpty(zone) && "zh".equals(locale.getLanguage())) {
                zone = "CN";
            }
        }

        return currentZone = zone;
    }

    // Returns the debug tool's key display for the entry, or null when keys are not shown
    static String getLangCode(String language, String key) {
        // Keys with the devkit_ prefix, or keys excluded by ConfigCenterHelper, keep their real
        // text; other keys get the manager's transitionStr display when showing keys is on.
        if (DynamicResource.mDebugModeManager != null
                && DynamicResource.mDebugModeManager.debugToolShowKey()
                && !key.startsWith("devkit_")
                && !ConfigCenterHelper.ignoreKeyEntryName(key)) {
            return DynamicResource.mDebugModeManager.transitionStr(key);
        }
        return null;
    }

    /**
     * True only with a manager in debug mode and a key that neither starts with
     * thing_debug_language nor is excluded by ConfigCenterHelper.
     */
    static boolean isDebugToolOpen(String key) {
        if (null != DynamicResource.mDebugModeManager) {
            return DynamicResource.mDebugModeManager.isDebugMode()
                    && !key.startsWith(
                    "thing_debug_language")
                    && !ConfigCenterHelper.ignoreKeyEntryName(key);
        }
        return false;
    }

    /**
     * get the current app locale
     */
    public static Locale getCurrentLocale() {
        if (currentLocale != null) {
            return currentLocale;
        }
        Context context = DynamicResource.getBaseOriginContext();
        Configuration configuration = Resources.getSystem().getConfiguration();

        if (context == null) {
            return configuration.locale;

        }
        Locale defaultLocale;

        // With a manager present, its app locale is returned as is, even if null; only without a
        // manager is the first configured locale used.
        if (DynamicResource.mDebugModeManager != null) {
            defaultLocale = DynamicResource.mDebugModeManager.getAppLocale(context);
        } else {
            defaultLocale = configuration.getLocales().get(0);
        }

        return defaultLocale;
    }

    /**
     * re-map the default language name to the server config language name
     *
     * @return server config language name like en_US, zh_HK
     */
    public static String getLanguageZone() {
        String key = ResourceUtil.getCurrentLanguage();
        String zone = ResourceUtil.getCurrentZone();
        // Examples: "nn" or "se" become "nb"; "es" becomes "es_419" when the zone is in
        // LatEspCountryList and stays "es" otherwise; other languages get the zone appended, so
        // "fr" with "FR" gives "fr_FR".
        switch (key) {
            case "nb":
            case "nn":
            case "se":
                key = "nb";
                break;
            case "es":
                key = isLatEspCountry(zone) ? ResourceUtil.appendKeyWithCountry(key, "419") : key;
                break;
            // A non-empty script decides first: "Hans" keeps "zh", and any other script gives
            // "zh_HK" in zone HK and "zh_tw" elsewhere; without a script, HK gives "zh_HK", CN
            // keeps "zh" and any other zone gives "zh_tw".
            case "zh":
                key = "zh";
                if (!TextUtils.isEmpty(getScript())) {
                    key = "Hans".equals(getScript()) ? key : "HK".equals(zone) ? "zh_HK" : "zh_tw";
                } else {
                    key = "HK".equals(zone) ? "zh_HK" : "CN".equals(zone) ? key : "zh_tw";
                }
                break;
            default:
                key = ResourceUtil.appendKeyWithCountry(key, zone);
                break;
        }
        return key;
    }

    private static String getScript() {
        String script = null;
        // Locale.getScript returns an empty string when no script is set, which getLanguageZone
        // treats the same as null.
        Locale currentLocale = ResourceUtil.getCurrentLocale();
        if (null != currentLocale) {
            script = currentLocale.getScript();
        }
        return script;
    }

    private static boolean isLatEspCountry(String zone) {
        return Arrays.asList(ThingServerLangConstant.LatEspCountryList).contains(zone);
    }

    private static String appendKeyWithCountry(String key, String zone) {
        return key + "_" + zone;
    }
}

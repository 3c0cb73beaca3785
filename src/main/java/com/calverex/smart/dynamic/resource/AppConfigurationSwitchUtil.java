/*
 * Applies the app's chosen language to Android configurations. When
 * DynamicResource.mDebugModeManager is set, the locale comes from it. Otherwise it comes from a
 * "language&&country" string stored through MMKVTool, falling back to the system locale if the
 * multi_language_switching.json asset lists it, and to English if not. needChangeAppLanguage
 * decides whether changeAppLocale builds a new configuration context, and it records
 * currentLocale, which getAppLocaleFromCache reuses. The changed flag, the current locale, the
 * support flag and the asset text are each cached in static fields the first time they are
 * computed, and this class never clears them.
 */
package com.calverex.smart.dynamic.resource;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.LocaleList;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.calverex.smart.android.base.database.StorageHelper;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.sec.storage.ThingSecurityPreferenceGlobalUtil;
import com.calverex.smart.dynamic.resource.bean.AppLangListBean;
import com.calverex.smart.dynamic.resource.bean.AppLocaleBean;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class AppConfigurationSwitchUtil {

    private static final String TAG = "AppLangSwitch";
    private static final String SP_KEY_THING_THEME_CURRENT_MODE = "thing_theme_current_mode";

    /**
     * These modes are stored as ints through MMKVTool. A stored 0 from the theme preference is
     * turned into MODE_LIGHT before saving.
     */
    private static final int MODE_DARK = 1;

    private static final int MODE_LIGHT = 2;

    private static final int MODE_FOLLOW_SYSTEM = 3;

    /**
     * Null means not yet computed. After the first computation that has a debug manager, the
     * answer is fixed for the process.
     */
    private static Boolean appLanguageChanged = null;

    private static Locale currentLocale = null;

    /**
     * Returns the given context unchanged when no change is needed. Otherwise it returns a new
     * context built with the app locale.
     */
    static Context changeAppLocale(Context context) {
        if (!needChangeAppLanguage(context)) {
            return context;
        }
        return createConfigurationResources(context);
    }

    /**
     * Null until the asset is first read. After that it holds the text that was read, which is
     * empty if the read failed, so a failed read is not retried.
     */
    private static String SUPPORT_LANGUAGE_CONFIG = null;

    /**
     * Stores "language&&country", with "auto" in place of an empty country, or "" to follow the
     * system.
     */
    public static final String SAVED_LANGUAGE_LOCALE = "saved_language_locale";

    /**
     * Null until supportSystemLanguage first runs. The first answer is then returned for every
     * later locale.
     */
    private static Boolean supportSystemLanguage = null;

    private static final String SAVED_LANGUAGE_IS_AUTO = "saved_language_is_auto";


    private static Context updateConfiguration(Context ctx) {
        Resources resources = ctx.getResources();
        Configuration overrideConfiguration = resources.getConfiguration();
        Locale locale = getAppLocaleFromCache(ctx);
        L.i(TAG, "updateConfiguration: " + locale.getLanguage() + " " + locale.getCountry());

        if (locale == null) {
            locale = Locale.getDefault();
        }
        Locale.setDefault(locale);
        overrideConfiguration.locale = locale;
        resources.updateConfiguration(overrideConfiguration, resources.getDisplayMetrics());

        return ctx;
    }

    /**
     * Changes the passing context's resources in place, then also returns a separate context
     * created from the same configuration.
     */
    private static Context createConfigurationResources(Context ctx) {
        Resources resources = ctx.getResources();
        Configuration overrideConfiguration = resources.getConfiguration();
        Locale locale = getAppLocaleFromCache(ctx);
        if (locale == null) {
            locale = Locale.getDefault();
        }
        updateLocale(overrideConfiguration, locale);
        resources.updateConfiguration(overrideConfiguration, null);
        return ctx.createConfigurationContext(overrideConfiguration);
    }

    /**
     * Acts only when a debug manager exists, it reports debug mode, and changLanguage is true. The
     * locale comes from the base origin context, not from the resources passed in.
     */
    static void updateAppResources(Resources resources, boolean changLanguage){
        if (DynamicResource.mDebugModeManager != null && DynamicResource.mDebugModeManager.isDebugMode()
                && changLanguage) {
            Configuration overrideConfiguration = resources.getConfiguration();
            Locale locale = DynamicResource.mDebugModeManager.getAppLocale(DynamicResource.getBaseOriginContext());
            if (locale == null) {
                locale = Locale.getDefault();
            }
            updateLocale(overrideConfiguration, locale);
            resources.updateConfiguration(overrideConfiguration, resources.getDisplayMetrics());
        }
    }

    public static void switchLanguage(Context context) {
        changeAppLocale(context);
    }

    public static void switchLanguage (){
        // Dereferences mDebugModeManager directly, so it must be set before this is called. The
        // locale is persisted, or cleared when the language follows the system.
        updateAppLocaleCache(DynamicResource.getAppCtx(), DynamicResource.mDebugModeManager.getAppLocale(DynamicResource.getAppCtx()));
    }

    /**
     * Sets both the JVM default Locale and the default LocaleList, and both configuration fields,
     * so APIs that read a single locale and APIs that read a locale list agree.
     */
    static void updateLocale(Configuration overrideConfiguration, Locale locale){
        Locale.setDefault(locale);
        LocaleList localeList = new LocaleList(locale);
        LocaleList.setDefault(localeList);
        overrideConfiguration.setLocale(locale);
        overrideConfiguration.setLocales(localeList);
    }




    /**
     * Without a debug manager, the stored string is read and parsed on every call. With one, the
     * first locale it returns is kept in currentLocale.
     */
    static Locale getAppLocaleFromCache(Context ctx) {
        if (DynamicResource.mDebugModeManager == null ){
            String lang = MMKVTool.getString(ctx, SAVED_LANGUAGE_LOCALE);
            return getAppInnerLocale(lang, ctx);
        } else {
            if (currentLocale == null) {
                currentLocale = DynamicResource.mDebugModeManager.getAppLocale(ctx);
            }
            return currentLocale;
        }
    }


    /**
     * The follow-system preference defaults to true, so until it is turned off the stored value is
     * always "". Example: en_US is saved as "en&&US", and French with no country as "fr&&auto".
     */
    private static void updateAppLocaleCache(Context ctx, Locale locale) {
        boolean followSystem = StorageHelper.getBooleanValue(SAVED_LANGUAGE_IS_AUTO, true);
        if (followSystem) { //跟随系统
            MMKVTool.putString(ctx, SAVED_LANGUAGE_LOCALE, "");
        } else {
            if (locale!=null){
                String country = locale.getCountry();
                if (TextUtils.isEmpty(country)) {
                    country = "auto";
                }
                MMKVTool.putString(ctx, SAVED_LANGUAGE_LOCALE, locale.getLanguage()
                        + "&&" + country);
            }
        }
    }


    /**
     * Example: "zh&&auto" becomes zh_CN, "fr&&auto" becomes fr with an empty country, and "en&&US"
     * becomes en_US. An empty value or one without "&&" falls through to the system locale.
     */
    private static Locale getAppInnerLocale(String savedLanguageLocale, Context ctx) {
        if (!TextUtils.isEmpty(savedLanguageLocale)) {
            String[] datas = savedLanguageLocale.split("&&");
            if (datas.length > 1) {
                if ("zh".equalsIgnoreCase(datas[0]) && "auto".equalsIgnoreCase(datas[1])) {
                    datas[1] = "CN";
                }
                return new Locale(datas[0], "auto".equals(datas[1]) ? "" : datas[1]);
            }
        }

        Configuration configuration = Resources.getSystem().getConfiguration();
        Locale locale = configuration.locale;
        // Prefers the first entry of the system locale list over the single locale field when the
        // list is not empty.
        if (configuration.getLocales() != null && !configuration.getLocales().isEmpty()) {
            locale = configuration.getLocales().get(0);
        }
        // An unsupported system language falls back to English.
        if (supportSystemLanguage(locale, ctx)) {
            return locale;
        } else {
            return Locale.ENGLISH;
        }
    }

    static boolean needChangeAppLanguage(Context context) {
        L.d(TAG, "needChangeAppLanguage: " + appLanguageChanged);
        if (appLanguageChanged != null){
            return appLanguageChanged;
        } else {
            // Without a debug manager this returns true on every call, and nothing is cached.
            if (DynamicResource.mDebugModeManager == null ){
                return true;
            }
            Locale currentLocale = DynamicResource.mDebugModeManager.getAppLocale(context);
            Locale systemLocale = Resources.getSystem().getConfiguration().locale;
            AppConfigurationSwitchUtil.currentLocale = currentLocale;
            // True only when the debug locale is non-null and its language or country differs from
            // the system locale. Example: system en_US with debug en_GB gives true.
            appLanguageChanged = currentLocale != null
                    && (!systemLocale.getLanguage().equals(currentLocale.getLanguage())
                    || !systemLocale.getCountry().equals(currentLocale.getCountry()));
            String savedLanguageLocale = MMKVTool.getString(context, SAVED_LANGUAGE_LOCALE);
            // If nothing is stored yet, the current locale is saved through updateAppLocaleCache,
            // which still writes "" while follow-system is on.
            if (savedLanguageLocale.equals("")) {
                updateAppLocaleCache(context, AppConfigurationSwitchUtil.currentLocale);
            }
            return appLanguageChanged;
        }
    }



    public static boolean isFollowSystem(){
        return StorageHelper.getBooleanValue(SAVED_LANGUAGE_IS_AUTO, true);
    }

    private static boolean isModeFollowSystem(Context ctx) {
        int mode = MMKVTool.getInt(ctx);
        // -1 means no mode has been cached yet
        return mode == -1 || mode == MODE_FOLLOW_SYSTEM;
    }


    static void updateAppUiMode(Context context){
        // A value of 0 means the theme mode was never set, and it is treated as light.
        int systemMode = ThingSecurityPreferenceGlobalUtil.getInt(SP_KEY_THING_THEME_CURRENT_MODE);
        if (systemMode == 0) {
            systemMode = MODE_LIGHT;
        }
        MMKVTool.putInt(context, systemMode);
    }

    private static void setAppUiModeConfig(Configuration configuration, Context context) {
        int mode = MMKVTool.getInt(context);
        configuration.uiMode &= ~Configuration.UI_MODE_NIGHT_MASK;
        switch (mode) {
            case MODE_LIGHT:
                configuration.uiMode |= Configuration.UI_MODE_NIGHT_NO;
            case MODE_DARK:
                configuration.uiMode |= Configuration.UI_MODE_NIGHT_YES;
                break;
            default:
                break;
        }
        configuration.uiMode |= Resources.getSystem().getConfiguration().uiMode;
    }

    public static void AppUiModeSwitch(int uiModeBit2) {

    }

    /**
     * Joins the asset's lines without separators. The first result is kept, including an empty
     * one.
     */
    public static String getSupportLanguageConfig(Context context) {
        if (SUPPORT_LANGUAGE_CONFIG != null) {
            return SUPPORT_LANGUAGE_CONFIG;
        }
        BufferedReader bufferedReader = null;
        StringBuilder stringBuilder = new StringBuilder();
        try {
            InputStream inputStream = context.getAssets().open("multi_language_switching.json");
            bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            L.e(TAG, "multi_language_switching_android parse error , " + e.getLocalizedMessage());
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    L.e(TAG, "bufferedReader close error , " + e.getLocalizedMessage());
                }
            }
        }
        SUPPORT_LANGUAGE_CONFIG = stringBuilder.toString();
        return SUPPORT_LANGUAGE_CONFIG;
    }


    /**
     * Returns an empty list when the asset text is empty or fails to parse. Parse errors are
     * logged, not thrown.
     */
    public static List<AppLocaleBean> loadDataFromConfig(Context context) {
        List<AppLocaleBean> appLocaleBeans = new ArrayList<>();
        String jsonData = getSupportLanguageConfig(context);
        if (TextUtils.isEmpty(jsonData)) {
            return appLocaleBeans;
        }
        L.i(TAG, "support lang list: jsonData = " + jsonData);
        try {
            AppLangListBean appLocaleBeanList = JSON.parseObject(jsonData, AppLangListBean.class);
            if (appLocaleBeanList != null) {
                appLocaleBeans.addAll(appLocaleBeanList.getMult_language());
            }
        } catch (Exception e) {
            L.e(TAG, "outter excepiton : " + e.getLocalizedMessage());
        }
        return appLocaleBeans;
    }

    /**
     * If the app package matches the fixed list, or the config lists no languages, every system
     * language counts as supported. Otherwise the locale needs an entry with the same language
     * code whose region passes supportCurrentRegion.
     */
    private static boolean supportSystemLanguage(Locale localeList, Context context) {
        L.d(TAG, "supportSystemLanguage: " + supportSystemLanguage);
        if (supportSystemLanguage != null) {
            return supportSystemLanguage;
        }

        if (isThingApp(context)) {
            supportSystemLanguage = true;
            return supportSystemLanguage;
        }

        List<AppLocaleBean> appLocaleBeans = loadDataFromConfig(context);
        if (!appLocaleBeans.isEmpty()) {
            for (AppLocaleBean languageBean : appLocaleBeans) {
                if (languageBean.getCode().equals(localeList.getLanguage())) {
                    String supportLangRegion = languageBean.getRegion();
                    String currLangRegion = localeList.getCountry();
                    if (supportCurrentRegion(localeList.getLanguage(), supportLangRegion, currLangRegion)) {
                        supportSystemLanguage = true;
                        return supportSystemLanguage;
                    }
                }
            }
            supportSystemLanguage = false;
            return supportSystemLanguage;
        } else {
            supportSystemLanguage = true;
            return supportSystemLanguage;
        }
    }

    /**
     * Follows the same rules as supportSystemLanguage, but without the package check and without
     * caching, so each call reads the current locale argument.
     */
    public static boolean supportSystemLang(Locale localeList, Context context) {
        List<AppLocaleBean> appLocaleBeans = loadDataFromConfig(context);
        if (!appLocaleBeans.isEmpty()) {
            for (AppLocaleBean languageBean : appLocaleBeans) {
                if (languageBean.getCode().equals(localeList.getLanguage())) {
                    String supportLangRegion = languageBean.getRegion();
                    String currLangRegion = localeList.getCountry();
                    if (supportCurrentRegion(localeList.getLanguage(), supportLangRegion, currLangRegion)) {
                        return true;
                    }
                }
            }
            return false;
        } else {
            return true;
        }
    }


    /**
     * Reports true until supportSystemLanguage has cached an answer.
     */
    public static boolean supportCurrentSystemLang (){
        return supportSystemLanguage != null ? supportSystemLanguage : true;
    }

    private static final String[] THING_APPS = new String[]{"636f6d2e747579612e736d617274",
            "636f6d2e747579612e736d617274696f74",
            "636f6d2e747579612e736d6172746c696665",
            "636f6d2e747579612e736d6172746c696665696f74"};

    /**
     * Hex-encodes the package name's bytes and compares the result with the fixed list, so only an
     * exact byte match counts.
     */
    private static boolean isThingApp(Context context) {
        String packageName = context.getPackageName();
        return Arrays.asList(THING_APPS).contains(toHexString(packageName.getBytes()));
    }

    public static String toHexString(byte[] bytes) {
        StringBuilder builder = new StringBuilder();
        for(byte b:bytes){
            // Masking with 0xFF treats each byte as 0–255, and a single digit gets a leading zero.
            // Example: bytes 0x0A and -1 give "0aff".
            String s =Integer.toHexString(b&0xFF);
            if(s.length()==1) {
                builder.append('0');
            }
            builder.append(s);
        }
        return builder.toString();
    }

    /**
     * Applies only to "zh". An entry with region "auto" matches only country CN,
     * case-insensitively; any other zh entry matches every country except CN. Example: zh_TW fails
     * "auto" but passes a non-auto entry. Languages other than zh always pass.
     */
    private static boolean supportCurrentRegion(String supportLang, String supportLangRegion, String currLangRegion) {
        if ("zh".equals(supportLang)) {
            if ("auto".equals(supportLangRegion)) {
                return "cn".equalsIgnoreCase(currLangRegion);
            } else {
                return !"cn".equalsIgnoreCase(currLangRegion);
            }
        } else {
            return true;
        }
    }

}

/*
 * Detects a change in the system locale by comparing it with the value stored last time, and saves
 * the new value whenever they differ. A separate in-memory flag, which is not persisted, lets
 * callers record whether detection has already run in this process.
 */
package com.calverex.smart.homepage.utils;

import android.content.Context;

import com.calverex.smart.android.base.database.StorageHelper;

import java.util.Locale;

public final class LangChangeDetector {

    private static final String KEY_LAST_SYSTEM_LANGUAGE = "last_system_language";
    private static final String TAG = "LangChangeDetector";

    private LangChangeDetector() { }

    /**
     * Returns true if the system language has changed since the last check.
     * 使用 StorageHelper
     */
    public static boolean isLanguageChanged(Context context) {
        //从 StorageHelper 读取上一次保存的语言
        String lastLang = StorageHelper.getStringValue(KEY_LAST_SYSTEM_LANGUAGE, "");

        // 获取当前系统默认语言
        Locale currentLang = context.getApplicationContext().getResources().getConfiguration().getLocales().get(0);
        // The stored value has the form language$country, for example "en$US". It always contains
        // "$", so it never equals the "" default, which makes the first call on a fresh install
        // return true.
        String currentLanguage = currentLang.getLanguage() + "$" + currentLang.getCountry();

        //比对
        if (!lastLang.equals(currentLanguage)) {
            //语言不同则存储到 StorageHelper
            StorageHelper.setStringValue(KEY_LAST_SYSTEM_LANGUAGE, currentLanguage);
            // The new value is saved before returning, so a second call with the same locale
            // returns false; each change is reported once.
            return true;
        }
        return false;
    }

    /**
     * languageDetected标记语言是否已检测过
     */
    private static boolean languageDetected = false;

    /**
     * Reads the static flag, which is false until `setLanguageDetected` sets it and resets when
     * the process restarts.
     */
    public static boolean isLanguageDetected() {
        return languageDetected;
    }

    public static void setLanguageDetected(boolean languageDetected_) {
        languageDetected = languageDetected_;
    }
}

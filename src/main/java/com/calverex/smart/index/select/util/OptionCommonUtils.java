/*
 * Static helpers for option lists. One is a case-insensitive substring filter over name, pinyin
 * and key. The others build an underscore-joined locale tag and test it for Chinese variants, and
 * isChina depends on that tag format from getLang.
 */
package com.calverex.smart.index.select.util;

import android.content.Context;
import android.text.TextUtils;

import com.calverex.smart.index.select.api.IThingOptionEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class OptionCommonUtils {

    /**
     * The key must be non-null, since it is upper-cased first. Fields are tried in the order name,
     * pinyin, key, and an entry is added at most once; e.g. key "bei" matches pinyin "beijing"
     * even when the name lacks it. An empty key matches every entry that has any non-empty field.
     */
    public static List<IThingOptionEntity> getSelectedOption(List<IThingOptionEntity> allOption, String key) {
        List<IThingOptionEntity> searchBeans = new ArrayList<>();
        String upKey = key.toUpperCase();
        for (IThingOptionEntity bean : allOption) {
            if (!TextUtils.isEmpty(bean.getOptionName()) && bean.getOptionName().toUpperCase().contains(upKey))searchBeans.add(bean);
            else if (!TextUtils.isEmpty(bean.getPinYin()) && bean.getPinYin().toUpperCase().contains(upKey))
                searchBeans.add(bean);
            else if (!TextUtils.isEmpty(bean.getKey()) && bean.getKey().toUpperCase().contains(upKey))searchBeans.add(bean);
        }
        return searchBeans;
    }

    /**
     * 判断当前语言环境是否为中文（简体或繁体）
     *
     * @return true:简体或繁体中文
     */
    public static boolean isChina(Context context) {
        String lang = OptionCommonUtils.getLang(context);
        // Simplified Chinese: "hans" appears anywhere in the lower-cased tag, as in "zh_Hans_CN",
        // or the tag is exactly zh_CN.
        if (!TextUtils.isEmpty(lang) && (lang.toLowerCase().contains("hans") || lang.equalsIgnoreCase( "zh_cn"))) {
            return true;
        }
        // Traditional Chinese: the script "Hant", or exactly zh_TW, zh_HK or zh_MO; a tag such as
        // "zh_Hant_TW" matches only through the script test.
        return !TextUtils.isEmpty(lang) && (lang.toLowerCase().contains("hant") || "zh_tw".equalsIgnoreCase(lang) || "zh_hk".equalsIgnoreCase(lang) || "zh_mo".equalsIgnoreCase(lang));
    }

    /**
     * 获取语言
     */
    public static String getLang(Context context) {
        // A null context gives an empty tag, which isChina treats as not Chinese.
        if (context == null) return "";
        StringBuilder sb = new StringBuilder(); // 语言
        // Only the first configured locale is read; Configuration.getLocales needs API level 24.
        Locale locale = context.getResources().getConfiguration().getLocales().get(0);
        String language = locale.getLanguage();
        sb.append(language);

        // 文字脚本，如 Hans / Hant
        String country = locale.getScript();
        if (!TextUtils.isEmpty(country)) {
            sb.append("_").append(country);
        }

        // Parts are joined as language, script, country, with empty ones skipped: zh + Hans + CN
        // gives "zh_Hans_CN", and en + US gives "en_US".
        String countryCode = locale.getCountry();
        if (!TextUtils.isEmpty(countryCode)) {
            sb.append("_").append(countryCode);
        }

        return sb.toString();
    }
}

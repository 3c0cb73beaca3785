/*
 * Two lazily opened MMKV stores. One sits under the dynamic-string ID, is returned by getInstance
 * and is emptied by release. The other holds the app language and the current theme mode, is used
 * by the put and get methods, and is emptied by clearAppConfig. Opening a store is tried first; if
 * it throws, MMKV is initialized with the given context, or with DynamicResource's original
 * context when that is null, and the open is retried.
 */
package com.calverex.smart.dynamic.resource;

import android.content.Context;

import com.calverex.smart.mmkv.MMKV;

public class MMKVTool {

    private static final String SHARED_PREF_NAME = "thing_dynamic_string";

    private static MMKV mSp;

    //app配置的语言
    private static final String APP_INNER_LANGUAGE = "thing_app_lang";
    private static MMKV mLangSp;

    //当前夜间模式
    private static final String SP_KEY_THING_THEME_CURRENT_MODE = "thing_theme_current_mode";

    private static void initMMKV(Context context) {
        if (mSp == null) {
            synchronized (MMKVTool.class) {
                if (context == null){
                    context = DynamicResource.getBaseOriginContext();
                }
                try {
                    // A throw here is taken to mean MMKV is not initialized yet; a second throw
                    // from the retry is not caught.
                    mSp = MMKV.mmkvWithID(SHARED_PREF_NAME);
                }catch (Exception e){
                    MMKV.initialize(context);
                    mSp = MMKV.mmkvWithID(SHARED_PREF_NAME);
                }
            }
        }

    }

    private static void initLangMMKV(Context context) {
        if (mLangSp == null) {
            synchronized (MMKVTool.class) {
                if (context == null){
                    context = DynamicResource.getBaseOriginContext();
                }
                try {
                    mLangSp = MMKV.mmkvWithID(APP_INNER_LANGUAGE);
                }catch (Exception e){
                    MMKV.initialize(context);
                    mLangSp = MMKV.mmkvWithID(APP_INNER_LANGUAGE);
                }
            }
        }

    }

    /**
     * Does nothing if the store was never opened, since it only clears an existing instance.
     */
    public static void release(){
        if (mSp != null){
            mSp.clearAll();
        }
    }
    public static void clearAppConfig(){
        if (mLangSp != null){
            mLangSp.clearAll();
        }
    }

    /**
     * Passes DynamicResource's app context, which is null until init runs, in which case initMMKV
     * falls back to the original context.
     */
    public static MMKV getInstance() {
        if (mSp == null) {
            synchronized (MMKVTool.class) {
                if (mSp == null) {
                    initMMKV(DynamicResource.getAppCtx());
                }
            }
        }
        return mSp;
    }

    public static void putString(Context context, String key, String value) {
        if (mLangSp == null) {
            initLangMMKV(context);
        }
        mLangSp.putString(key, value);
    }

    public static String getString(Context context, String key) {
        if (mLangSp == null) {
            initLangMMKV(context);
        }
        // Missing keys give an empty string.
        return mLangSp.getString(key, "");
    }

    public static void putInt(Context context, int value) {
        if (mLangSp == null) {
            initLangMMKV(context);
        }
        mLangSp.putInt(SP_KEY_THING_THEME_CURRENT_MODE, value);
    }

    public static int getInt(Context context) {
        if (mLangSp == null) {
            initLangMMKV(context);
        }
        // Gives -1 when no theme mode has been saved.
        return mLangSp.getInt(SP_KEY_THING_THEME_CURRENT_MODE, -1);
    }

}

/*
 * Log wrappers that write every message under one shared tag. Each message is prefixed with
 * TAG_PRE and the caller's tag, then clipped to a fixed length.
 */
package com.calverex.smart.panelcaller.utils;

import com.calverex.smart.android.common.utils.L;

public class RNLog {

    /**
     * Public and non-final, so reassigning it changes the tag for all later log calls.
     */
    public static String TAG_RN = "=RN=";
    public static String TAG_PRE = "pre";

    public static void i(String insTag, String text){
        L.i(TAG_RN, clipLog(insTag, text));
    }

    public static void d(String insTag, String text){
        L.d(TAG_RN, clipLog(insTag, text));
    }

    public static void w(String insTag, String text){
        L.w(TAG_RN, clipLog(insTag, text));
    }

    public static void e(String insTag, String text){
        L.e(TAG_RN, clipLog(insTag, text));
    }

    private static String clipLog(String tag, String text){
        String log = TAG_PRE + " " + tag + " " + text;
        // Messages over 500 characters keep their first 500 and gain " ... ...", so a
        // 600-character message becomes 508 characters.
        if (log.length() > 500) {
            return log.substring(0, 500) + " ... ...";
        }
        return log;
    }
}

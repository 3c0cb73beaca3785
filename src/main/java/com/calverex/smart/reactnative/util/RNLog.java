/*
 * Sends React Native logs through L under the single tag "=RN=", with the caller's tag prefixed to
 * the message and long messages clipped.
 */
package com.calverex.smart.reactnative.util;

import com.calverex.smart.android.common.utils.L;

public class RNLog {
  public static String TAG_RN = "=RN=";
  public static String TAG_LAUNCH = "launch";
  public static String TAG_LAUNCH_STEP = "launch step";


  public static void i(String tag, String desc) {
    L.i(TAG_RN, clipLog(tag, desc));
  }


  public static void d(String tag, String desc) {
    L.d(TAG_RN, clipLog(tag, desc));

  }

  public static void w(String tag, String desc) {
    L.w(TAG_RN, clipLog(tag, desc));

  }

  public static void e(String tag, String desc) {
    L.e(TAG_RN, clipLog(tag, desc));
  }

  private static String clipLog(String tag, String desc) {
    String log = tag + " " + desc;

    // For example, tag "launch" plus a 600-character desc gives 607 characters, which are cut to
    // the first 500 with " ... ..." appended, 508 characters in all.
    return log.length() > 500 ? log.substring(0, 500) + " ... ..." : log;
  }
}

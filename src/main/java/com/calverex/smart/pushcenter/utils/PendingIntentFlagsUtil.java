/*
 * Builds the PendingIntent flags for push notifications: FLAG_UPDATE_CURRENT always, plus
 * FLAG_IMMUTABLE on API level S and above.
 */
package com.calverex.smart.pushcenter.utils;

import android.app.PendingIntent;
import android.os.Build;

public class PendingIntentFlagsUtil {
  public static int getFlags(){
    int flags = PendingIntent.FLAG_UPDATE_CURRENT;
    // Android 12开始，PendingIntent添加必须包含FLAG_IMMUTABLE或FLAG_MUTABLE标记，使用PendingIntent.FLAG_IMMUTABLE处理
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
      flags |= PendingIntent.FLAG_IMMUTABLE;
    }
    return flags;
  }
}

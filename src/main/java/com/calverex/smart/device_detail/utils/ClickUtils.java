/*
 * Debounces clicks with one shared timestamp. A call passes only when more than the given
 * milliseconds have passed since the last passing call, and only passing calls move the timestamp.
 */
package com.calverex.smart.device_detail.utils;

/**
 * @see 点击工具类
 */
public class ClickUtils {

    private static long lastClickTime = 0;

    /**
     * 默认500毫秒内视为无效点击
     */
    public static boolean isClickValid() {
        return isClickValid(500);
    }

    /**
     * 指定毫秒内视为无效点击
     *
     * @param validTime 指定视为无效点击的毫秒时长数
     */
    public static boolean isClickValid(int validTime) {
        final long currentTime;
        // With the last pass at 1000 ms and validTime 500, a call at 1400 returns false and one at
        // 1501 returns true.
        if ((currentTime = System.currentTimeMillis()) - lastClickTime > validTime) {
            lastClickTime = currentTime;
            return true;
        } else {
            return false;
        }
    }
}

/*
 * Samples the device's free memory in MB at three launch moments and reports how far it fell
 * between them. Each point method reads getAvailMem on the IO scheduler and stores the result in a
 * static field. The getters compare two of the fields and return -1 until both have been sampled,
 * or when free memory did not drop. Because sampling is asynchronous, a getter called right after
 * a point call can still see -1 or an older value.
 */
package com.zenlanex.smart.gzlminiapp.core.track;

import android.app.ActivityManager;
import android.content.Context;

import com.zenlanex.smart.gzlminiapp.core.thread.ThreadPoolManager;
import com.zenlanex.smart.gzlminiapp.core.utils.GZLMiniAppUtil;

/**
 * 内存占用计算
 */
public class MemoryUtil {

    /**
     * 1024 * 1024 = 1048576 bytes.
     */
    private static final double MB = 1024.0f * 1024; // 1 MB
    private static final int DEFAULT = -1;


    private static double memoryAppStart = DEFAULT; // 应用初始内存
    private static double memoryMiniAppStart = DEFAULT; // 小程序运行后的内存
    private static double memoryMiniAppPageStart = DEFAULT; // 小程序页面创建后的内存

    /**
     * 获取小程序峰值内存
     * @return -1：数据异常
     */
    public static double getMaxMiniAppMemory() {
        // The result is how much free memory fell between mini-app start and page creation. For
        // example, 2000 MB free at mini-app start and 1800 MB after page creation gives 200.
        if(memoryMiniAppStart == DEFAULT || memoryMiniAppPageStart == DEFAULT) {
            return DEFAULT;
        }
        if(memoryMiniAppStart <= memoryMiniAppPageStart) {
            return DEFAULT;
        }
        return (memoryMiniAppStart - memoryMiniAppPageStart);
    }

    /**
     * 获取App峰值内存
     * @return -1：数据异常
     */
    public static double getAppMemory() {
        // The result is the drop from app start to mini-app start. For example, 3000 and 2800 give
        // 200. A sample of 0 from a failed read counts as a real value here.
        if(memoryAppStart == DEFAULT || memoryMiniAppStart == DEFAULT) {
            return DEFAULT;
        }
        if(memoryAppStart <= memoryMiniAppStart) {
            return DEFAULT;
        }
        return (memoryAppStart - memoryMiniAppStart);
    }

    /**
     * 获取设备可用内存大小
     */
    public static double getAvailMem() {
        long nAvailMem = 0;
        try {
            ActivityManager activityManager = (ActivityManager) GZLMiniAppUtil.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            // Without an ActivityManager, memoryInfo keeps its default availMem of 0, so the
            // result is 0.
            if (null != activityManager) {
                activityManager.getMemoryInfo(memoryInfo);
            }
            nAvailMem = memoryInfo.availMem;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
        // Dividing a long by a double keeps the fraction. For example, 1610612736 bytes gives
        // 1536.0.
        return nAvailMem / MB;
    }

    public static void pointAppStart() {
        ThreadPoolManager.executeIOByThing(() -> memoryAppStart = getAvailMem());
    }

    public static void pointMiniAppStart() {
        ThreadPoolManager.executeIOByThing(() -> memoryMiniAppStart = getAvailMem());
    }

    public static void pointMiniAppPageStart() {
        ThreadPoolManager.executeIOByThing(() -> memoryMiniAppPageStart = getAvailMem());
    }

}

/*
 * Loads the video codec native libraries at most once per process, and can also keep an
 * application Context in a public static field.
 */
package com.calverex.smart.videocodec;

import android.content.Context;

import com.calverex.smart.avlogger.toolkit.ToolKit;
import com.calverex.smart.avlogger.toolkit.api.ILibLoader;

public class VideoCodecManager {
    private final static String TAG = "VideoCodecManager";
    public static Context appContext = null;

    /**
     * Set true only after both libraries load without an exception, so a failed attempt leaves it
     * false and the next init call tries again.
     */
    private volatile static boolean mIsLibLoaded = false;

    /**
     * 初始化视频库So
     */
    public static void init() {
        loadLibraries();
    }

    /**
     * Overwrites appContext on each call, while init() with no arguments leaves it unchanged.
     */
    public static void init(Context context) {
        appContext = context;
        loadLibraries();
    }

    /**
     * 加载必要的so库
     */
    private static void loadLibraries() {
        ToolKit.L().i(TAG, "loadLibrary videoCodecSDK libs");
        if (!mIsLibLoaded) {
            try {
                ILibLoader loader = ToolKit.ILibLoader();
                loader.loadLibrary("openh264");
                loader.loadLibrary("ThingVideoCodecSDK");
                mIsLibLoaded = true;

            } catch (Exception e) {
                ToolKit.L().e(TAG, "loadLibrary failed :" + e.getMessage());
                mIsLibLoaded = false;
            }
        }
    }
}

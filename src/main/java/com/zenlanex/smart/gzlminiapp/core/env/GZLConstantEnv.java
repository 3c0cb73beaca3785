/*
 * Holds process-wide environment data for mini apps in a single lazily created instance: safe-area
 * insets, a device snapshot, system info, the last computed capsule button rectangle and a device
 * type code. initEnv must run first, because getSafeInsets and getSystemInfo return null until it
 * does, and initSafeInsets does nothing before then. After that, an Activity fills in the safe
 * insets through initSafeInsets. The capsule rectangle is computed on demand and cached for
 * callers that have no context.
 */
package com.zenlanex.smart.gzlminiapp.core.env;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;

import com.zenlanex.smart.gzlminiapp.R;
import com.zenlanex.smart.gzlminiapp.core.api.miniapp.CapsuleButtonRect;
import com.zenlanex.smart.gzlminiapp.core.api.utils.GZLLog;
import com.zenlanex.smart.gzlminiapp.core.pad.GZLPadUtil;
import com.zenlanex.smart.gzlminiapp.core.utils.DPUtils;
import com.zenlanex.smart.gzlminiapp.core.utils.GZLMiniAppUtil;
import com.zenlanex.smart.gzlminiapp.core.utils.StatusBarUtil;

public class GZLConstantEnv {

    /**
     * Marked volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile GZLConstantEnv instance;
    private boolean isInit = false;
    private SafeInsets safeInsets;
    private DeviceInfo deviceInfo;
    private SystemInfo systemInfo;
    private CapsuleButtonRect capsuleButtonRect;
    private int devType = 1;

    private GZLConstantEnv() {
    }

    public static GZLConstantEnv getInstance() {
        if (instance == null) {
            synchronized (GZLConstantEnv.class) {
                if (instance == null) {
                    instance = new GZLConstantEnv();
                }
            }
        }
        return instance;
    }

    /**
     * Built lazily from the Application context in non-fullscreen mode, and reused until initEnv
     * replaces it.
     */
    public DeviceInfo getDeviceInfo() {
        if (deviceInfo == null) {
            deviceInfo = new DeviceInfo(GZLMiniAppUtil.getApplication());
        }
        return deviceInfo;
    }

    /**
     * Each call builds a fresh snapshot and does not touch the cached deviceInfo.
     */
    public DeviceInfo getDeviceInfoNew(Context context, boolean isFullScreen) {
        if (context == null) {
            context = GZLMiniAppUtil.getApplication();
        }
        return new DeviceInfo(context, isFullScreen);
    }

    public SafeInsets getSafeInsets() {
        return safeInsets;
    }

    public SystemInfo getSystemInfo(String appId) {
        // Stays null until initEnv has run.
        if (systemInfo != null) {
            // 同步最新主题
            systemInfo.syncMainAppTheme(appId);
        }
        return systemInfo;
    }

    /**
     * 获取小程序胶囊按钮的在屏幕中的位置、尺寸等数据
     *
     * @param context        应该传递Activity对象，这样可以取到当前全屏还是半屏的状态下的屏幕宽度，便于计算胶囊按钮的相对屏幕位置
     */
    public CapsuleButtonRect getCapsuleButtonRect(Context context, boolean isFullScreen) {
        // With a null context nothing is computed, and the last cached rectangle is returned,
        // which can be null.
        if (context != null) {
            CapsuleButtonRect mRect = new CapsuleButtonRect();
            int[] screenWHPx = GZLMiniAppUtil.getScreenWHPx(context, isFullScreen);
            if (screenWHPx == null) {
                // This empty rectangle is returned but not cached.
                return mRect;
            }
            int screenWidth = screenWHPx[0];
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                int orientation = activity.getRequestedOrientation();
                if (orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    // 横屏时竖屏的宽度才是现在的屏幕宽度
                    screenWidth = screenWHPx[1];
                }
            }

            // The status bar is not counted when GZLPadUtil.showAsNormalPad() is true.
            int statusBarHeight = GZLPadUtil.showAsNormalPad()
                    ? 0
                    : StatusBarUtil.getStatusBarHeight(context);
            int sizeVer = context.getResources()
                    .getDimensionPixelSize(R.dimen.miniapp_caps_margin_ver);
            int sizeHor = context.getResources()
                    .getDimensionPixelSize(R.dimen.miniapp_caps_margin_hor);
            int sizeMargin1 = context.getResources()
                    .getDimensionPixelSize(R.dimen.miniapp_caps_margin_1);
            mRect.width = context.getResources()
                    .getDimensionPixelSize(R.dimen.miniapp_caps_width);
            // The height includes the button itself plus margin_1 above and below it.
            mRect.height = context.getResources()
                    .getDimensionPixelSize(R.dimen.miniapp_caps_height) + sizeMargin1 * 2;

            // Layout is done in pixels and converted afterwards. For example, with a screen width
            // of 1080, a horizontal margin of 30 and a width of 261, right = 1050 and left = 789.
            mRect.top = statusBarHeight + sizeVer;
            mRect.right = screenWidth - sizeHor;
            mRect.left = mRect.right - mRect.width;
            mRect.bottom = mRect.top + mRect.height;

            // px转dp
            mRect.width = DPUtils.px2dip(context, mRect.width);
            mRect.height = DPUtils.px2dip(context, mRect.height);
            mRect.top = DPUtils.px2dip(context, mRect.top);
            mRect.right = DPUtils.px2dip(context, mRect.right);
            mRect.left = DPUtils.px2dip(context, mRect.left);
            mRect.bottom = DPUtils.px2dip(context, mRect.bottom);
            // Cached so that a later call with a null context can return this result.
            capsuleButtonRect = mRect;

            GZLLog.i("CapsuleButtonRect  ", "bottom: " + mRect.bottom
                    + ", height: " + mRect.height
                    + ", left: " + mRect.left
                    + ", right: " + mRect.right
                    + ", top: " + mRect.top
                    + ", width: " + mRect.width);
        }

        return capsuleButtonRect;
    }

    public void initEnv(Context context) {
        // Once the environment has been initialised from an Activity, later calls return at once.
        if (isInit) {
            return;
        }

        if (context == null) {
            context = GZLMiniAppUtil.getApplication();
        }

        // Any call that gets past the isInit check creates a new SafeInsets, which drops insets
        // read earlier; initSafeInsets has to be called again afterwards.
        safeInsets = new SafeInsets();
        deviceInfo = new DeviceInfo(context);
        systemInfo = new SystemInfo(context);

        // context传Application对象时需要在onActivity创建时再初始化一次
        isInit = context instanceof Activity;
    }

    /**
     * Does nothing until initEnv has created safeInsets.
     */
    public void initSafeInsets(Activity activity) {
        if (safeInsets != null) {
            safeInsets.initSafeSize(activity);
        }
    }

    public void setDevType(int devType) {
        this.devType = devType;
    }

    public int getDevType() {
        return devType;
    }
}

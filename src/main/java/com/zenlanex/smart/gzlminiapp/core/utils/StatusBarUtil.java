/*
 * Adjusts an activity's system bars for mini-app pages: the status-bar text mode and colour, the
 * navigation-bar light mode, bottom padding taken from window insets, and padding that follows the
 * soft keyboard. The mini-app variants read the theme's B1 colour through GZLColorUtil and pass
 * the resulting light/dark flag to the generic methods. Status-bar changes are skipped when
 * GZLPadUtil.showAsNormalPad() is true. Navigation-bar changes apply only when both the device and
 * the app's target are at SDK_VERSION or later. The height helpers are shared, so the keyboard
 * listener and isNavigationBarAlwaysPresent both subtract bar heights computed here.
 */
package com.zenlanex.smart.gzlminiapp.core.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.view.WindowMetrics;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.zenlanex.smart.gzlminiapp.core.pad.GZLPadUtil;
import com.zenlanex.smart.gzlminiapp.core.theme.AppThemeUtil;
import com.calverex.smart.base.utils.ThingBarUtils;

public class StatusBarUtil {
    /**
     * Public and mutable, so changing it moves the threshold that isDown35 uses on every later
     * call.
     */
    public static int SDK_VERSION=35;

    /**
     * 设置状态栏文字颜色 建议appBar 颜色是白色 文字是黑色 isLightMode
     * true
     */
    public static void setStatusBarMode(Activity activity, boolean isLightMode) {
        // Keeps the status bar transparent so the page's own background shows behind it.
        setStatusBarModeAndColor(activity, isLightMode, Color.TRANSPARENT);
    }

    /**
     * 根据小程序Id和appBar主题色，设置状态栏颜色
     *
     * @param activity
     * @param miniAppId
     */
    public static void setStatusBarModeByMiniAppId(Activity activity, String miniAppId) {
        //根据appBar 主题底板色，判断文字应该采用浅色还是深色
        boolean isAppBarColorLight = GZLColorUtil.isLightColor(miniAppId,
                GZLColorUtil.toHexColor(AppThemeUtil.getThemeConfigUtil(miniAppId).get_B1_Color()));
        // A light app-bar colour passes true, which matches the class comment's pairing of a white
        // app bar with light mode.
        setStatusBarModeAndColor(activity, isAppBarColorLight, Color.TRANSPARENT);
    }


    /**
     * 兼容设置状态栏文字颜色
     */
    public static void setStatusBarModeAndColor(Activity activity, boolean isLightMode, int color) {
        // On a pad shown as a normal pad the status bar is left alone entirely: neither its mode
        // nor its colour is changed.
        if (GZLPadUtil.showAsNormalPad()) {
            return;
        }
        ThingBarUtils.setStatusBarLightMode(activity, isLightMode);
        ThingBarUtils.setStatusBarColor(activity, color);
    }


    /**
     * Derives the light flag exactly as setStatusBarModeByMiniAppId does, then applies it to the
     * navigation bar and to loftView's padding.
     */
    public static void setNavBarLightModeAndPaddingByMiniAppId(Activity activity,View loftView, String miniAppId) {
        //根据appBar 主题底板色，判断文字应该采用浅色还是深色
        boolean isAppBarColorLight = GZLColorUtil.isLightColor(miniAppId,
                GZLColorUtil.toHexColor(AppThemeUtil.getThemeConfigUtil(miniAppId).get_B1_Color()));
        setNavBarLightModeAndPadding(activity,loftView,isAppBarColorLight);
    }

    /**
     * 设置底部导航栏模式，深色模式还是浅色模式
     *
     * @param isLightMode true:表示浅色导航栏,false表示深色导航栏
     */
    public static void setNavBarLightModeAndPadding(Activity activity, View loftView,boolean isLightMode) {
        // Returns early if either the device or the app's target is below SDK_VERSION, so neither
        // the navigation-bar flag nor loftView's padding changes.
        if(isDown35(activity)){
            return;
        }
        Window window = activity.getWindow();
        if (window == null) {
            return;
        }
        //处理导航栏底色，文字变色
        if (Build.VERSION.SDK_INT >= 26) {
            View decorView = window.getDecorView();
            // Read, modify, write, so that only the light-navigation-bar bit changes and any other
            // flags already set on the decor view survive.
            int systemUiVisibility =
                    decorView.getSystemUiVisibility(); // 保留原有的系统UI可见性标志
            if (isLightMode) {
                systemUiVisibility |= View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
            } else {
                systemUiVisibility &= ~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
            }
            decorView.setSystemUiVisibility(systemUiVisibility);
        }
        //处理导航栏高度，位置不被遮挡
        ViewCompat.setOnApplyWindowInsetsListener(loftView, (v, insets) -> {
            // Runs on every insets dispatch to loftView, so its padding follows rotation and bar
            // changes; setting a listener on loftView again replaces this one.
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            // 设置 View 的底部 Padding 为底部边栏的高度
            if (GZLPadUtil.showAsNormalPad()) {
                // On a normal pad the top padding also takes the status-bar inset; otherwise the
                // view keeps its existing top padding and only the bottom follows the bar.
                v.setPadding(v.getPaddingLeft(), systemBars.top, v.getPaddingRight(),
                        systemBars.bottom);
            } else {
                v.setPadding(v.getPaddingLeft(), v.getPaddingTop(), v.getPaddingRight(),
                        systemBars.bottom);
            }
            // Returning CONSUMED stops the insets reaching loftView's children, so they do not pad
            // for the bars a second time.
            return WindowInsetsCompat.CONSUMED;
        });
    }

    //系统版本或目标版本低于 SDK_VERSION 时返回 true
    private static boolean isDown35(Activity activity){
        // Both checks are needed: a new device running an app with an older target counts as below
        // the threshold, and so does the reverse.
        int targetSdkVersion = activity.getApplication().getApplicationInfo().targetSdkVersion;
        return Build.VERSION.SDK_INT < SDK_VERSION || targetSdkVersion < SDK_VERSION;
    }


    /**
     * Returns the 150-pixel default only for a null context. On Android 11 and later with a window
     * manager it returns the top system-bar inset; otherwise it reads the platform
     * status_bar_height dimension.
     */
    public static int getStatusBarHeight(Context context) {
        // 状态栏高度的默认值
        int statusBarHeight = 150;
        // 如果上下文为null，不做特别处理，直接返回默认值
        if (context == null) {
            return statusBarHeight;
        }

        // 对于Android 11及以上版本，尝试通过新的API获取状态栏高度
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowManager windowManager =
                    (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            if (windowManager != null) {
                // 获取当前窗口的度量信息
                WindowMetrics windowMetrics = windowManager.getCurrentWindowMetrics();
                // 获取窗口的内部插入信息
                WindowInsets windowInsets = windowMetrics.getWindowInsets();
                // 获取系统栏的插入区域
                android.graphics.Insets insetsIgnoringVisibility =
                        windowInsets.getInsetsIgnoringVisibility(WindowInsets.Type.systemBars());
                // Because visibility is ignored, the height is returned even while the status bar
                // is hidden.
                return insetsIgnoringVisibility.top;
            }
        }
        // 其余情况通过资源ID获取状态栏高度
        int resourceId = context.getResources()
                .getIdentifier("status_bar_height", "dimen", "android");
        return context.getResources().getDimensionPixelSize(resourceId);
    }


    //获取底部安全距离
    public static int getNavigationBarHeight(Context context) {
        // Reads the platform navigation_bar_height dimension and returns 0 when that resource is
        // not found; the result does not say whether a bar is actually shown.
        Resources resources = context.getResources();
        int resourceId =
                resources.getIdentifier("navigation_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return resources.getDimensionPixelSize(resourceId);
        }
        return 0;
    }

    /**
     * Each call adds another global layout listener, so it should be called once per activity. The
     * listener sets padding on the root view, replacing whatever padding it had.
     */
    public static void setMiniAppFullScreenKeyboard(Activity activity) {
        final View decorView = activity.getWindow().getDecorView();
        decorView.getViewTreeObserver()
                .addOnGlobalLayoutListener(() -> {
                    Rect rect = new Rect();
                    decorView.getWindowVisibleDisplayFrame(rect);
                    int screenHeight = decorView.getRootView()
                            .getHeight();
                    // Gap between the bottom of the visible frame and the bottom of the root view:
                    // for a screen of 2400 with a visible bottom of 1500, the gap is 900.
                    int keypadHeight = screenHeight - rect.bottom;
                    // The threshold for 2400 is 2400 * 0.15 = 360, so a gap of 900 counts as a
                    // keyboard, while a 130 gap from a navigation bar alone does not.
                    if (keypadHeight > screenHeight * 0.15) { // 键盘高度超过屏幕15%时则认为显示了键盘
                        final boolean isNavBarAlwaysPresent =
                                isNavigationBarAlwaysPresent(activity);
                        int bottomHeight;
                        if (isNavBarAlwaysPresent) {
                            // When the navigation bar is always present it is part of the gap, so
                            // its height is taken off: 900 minus 130 gives a padding of 770.
                            bottomHeight =
                                    keypadHeight - StatusBarUtil.getNavigationBarHeight(activity);
                        } else {
                            bottomHeight = keypadHeight;
                        }
                        decorView.getRootView()
                                .setPadding(0, 0, 0, bottomHeight);
                    } else { // 键盘隐藏时恢复原状
                        // Resets all four sides to zero, not to whatever padding the root view had
                        // before.
                        decorView.getRootView()
                                .setPadding(0, 0, 0, 0);
                    }
                });
    }

    /**
     * Compares the real display height minus the status bar with the height the app can use; a
     * mismatch means something else, taken to be the navigation bar, is using space.
     */
    public static boolean isNavigationBarAlwaysPresent(Context context) {
        // 如果连底部导航栏高度都为0，直接返回false
        if (getNavigationBarHeight(context) == 0) {
            return false;
        }

        WindowManager windowManager =
                (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager == null) {
            return false;
        }

        Display display = windowManager.getDefaultDisplay();
        Point realSize = new Point();
        Point screenSize = new Point();
        display.getRealSize(realSize);
        display.getSize(screenSize);

        // With a real height of 2400 and a status bar of 100, diff is 2300; a usable height of
        // 2300 returns false, while 2170 returns true.
        int diff = realSize.y - getStatusBarHeight(context);

        // 如果realSize.y - screenSize.y不等于状态栏高度，则说明导航栏始终存在
        return diff != screenSize.y;
    }

    //设置状态栏颜色
    public static void setPadColor(Activity activity, int color) {
        // A null activity or window leaves the status bar unchanged.
        Window window = null;
        if (activity != null) {
            window = activity.getWindow();
        }
        if (window == null) {
            return;
        }
        // 取消设置透明状态栏,使 ContentView 内容不再覆盖状态栏
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // 需要设置这个 flag 才能调用 setStatusBarColor 来设置状态栏颜色
        // 设置状态栏颜色
        window.setStatusBarColor(color);
    }

    //设置状态栏UI
    public static void setFitsSystemWindows(Activity activity) {
        // If the content frame has no child yet, nothing is changed.
        ViewGroup contentChild = ((ViewGroup) activity.findViewById(android.R.id.content));
        View childAt = contentChild.getChildAt(0);
        if (childAt != null) {
            // Layout-fullscreen lets the child draw under the status bar, and fitsSystemWindows
            // then pads it back out of that area.
            childAt.setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            childAt.setFitsSystemWindows(true);
        }
    }
}

// Stands in for React Native's DisplayMetricsHolder as the panel host's own build of React Native has
// it, built in its place like ReactInstanceManager: besides React Native's members, a panel host can
// size the window by the extras its panel starts with (window_width/height, screen_width/height in
// pixels) and read the metrics as a map for the "didUpdateDimensions" event.
package com.facebook.react.uimanager;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;

public class DisplayMetricsHolder {
    private static DisplayMetrics sWindowDisplayMetrics;
    private static DisplayMetrics sScreenDisplayMetrics;

    public static void setWindowDisplayMetrics(DisplayMetrics displayMetrics) {
        sWindowDisplayMetrics = displayMetrics;
    }

    public static DisplayMetrics getWindowDisplayMetrics() {
        return sWindowDisplayMetrics;
    }

    public static void setScreenDisplayMetrics(DisplayMetrics screenDisplayMetrics) {
        sScreenDisplayMetrics = screenDisplayMetrics;
    }

    public static DisplayMetrics getScreenDisplayMetrics() {
        return sScreenDisplayMetrics;
    }

    public static void initDisplayMetricsIfNotInitialized(Context context) {
        if (sScreenDisplayMetrics == null) {
            initDisplayMetrics(context);
        }
    }

    /** As above; the panel's extras, where they give sizes, override the measured ones. */
    public static void initDisplayMetricsIfNotInitialized(Context context, Bundle extra) {
        if (sScreenDisplayMetrics != null) {
            return;
        }
        initDisplayMetrics(context);
        if (extra != null) {
            applySize(sWindowDisplayMetrics, extra.getInt("window_width", -1), extra.getInt("window_height", -1));
            applySize(sScreenDisplayMetrics, extra.getInt("screen_width", -1), extra.getInt("screen_height", -1));
        }
    }

    private static void applySize(DisplayMetrics metrics, int width, int height) {
        if (width > 0 && height > 0) {
            metrics.widthPixels = width;
            metrics.heightPixels = height;
        }
    }

    public static void initDisplayMetrics(Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        setWindowDisplayMetrics(displayMetrics);
        DisplayMetrics screenDisplayMetrics = new DisplayMetrics();
        screenDisplayMetrics.setTo(displayMetrics);
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            wm.getDefaultDisplay().getRealMetrics(screenDisplayMetrics);
        }
        setScreenDisplayMetrics(screenDisplayMetrics);
    }

    public static WritableMap getDisplayMetricsWritableMap(double fontScale) {
        if (sWindowDisplayMetrics == null || sScreenDisplayMetrics == null) {
            throw new IllegalStateException("DisplayMetricsHolder must be initialized with initDisplayMetricsIfNotInitialized or initDisplayMetrics");
        }
        WritableNativeMap result = new WritableNativeMap();
        result.putMap("windowPhysicalPixels", getPhysicalPixelsWritableMap(sWindowDisplayMetrics, fontScale));
        result.putMap("screenPhysicalPixels", getPhysicalPixelsWritableMap(sScreenDisplayMetrics, fontScale));
        return result;
    }

    /** The same map for a font scale given as a float. */
    public static WritableMap getDisplayMetricsNativeMap(float fontScale) {
        return getDisplayMetricsWritableMap(fontScale);
    }

    private static WritableMap getPhysicalPixelsWritableMap(DisplayMetrics displayMetrics, double fontScale) {
        WritableNativeMap result = new WritableNativeMap();
        result.putInt("width", displayMetrics.widthPixels);
        result.putInt("height", displayMetrics.heightPixels);
        result.putDouble("scale", displayMetrics.density);
        result.putDouble("fontScale", fontScale);
        result.putDouble("densityDpi", displayMetrics.densityDpi);
        return result;
    }
}

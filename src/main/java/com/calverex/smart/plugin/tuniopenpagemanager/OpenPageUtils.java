package com.calverex.smart.plugin.tuniopenpagemanager;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import com.calverex.android.universal.base.TUNIContext;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Turns a page's values into the extras of the screens it opens, and opens the app's notification settings.
 */
public class OpenPageUtils {

    /** The values as extras: strings, numbers, booleans, nested maps as bundles, lists of strings; others as their text. */
    public static Bundle mapToBundle(Map<String, Object> map, TUNIContext context) {
        Bundle bundle = new Bundle();
        if (map == null) {
            return bundle;
        }
        for (Map.Entry<String, Object> e : map.entrySet()) {
            put(bundle, e.getKey(), e.getValue(), context);
        }
        return bundle;
    }

    /** An intent carrying the values as its extras (empty when there are none). */
    public static Intent mapToIntent(Map<String, Object> map) {
        Intent intent = new Intent();
        intent.putExtras(mapToBundle(map, null));
        return intent;
    }

    @SuppressWarnings("unchecked")
    private static void put(Bundle bundle, String key, Object value, TUNIContext context) {
        if (value == null) {
            bundle.putString(key, null);
        } else if (value instanceof String) {
            bundle.putString(key, (String) value);
        } else if (value instanceof Boolean) {
            bundle.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            bundle.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            bundle.putLong(key, (Long) value);
        } else if (value instanceof Number) {
            bundle.putDouble(key, ((Number) value).doubleValue());
        } else if (value instanceof Map) {
            bundle.putBundle(key, mapToBundle((Map<String, Object>) value, context));
        } else if (value instanceof List) {
            ArrayList<String> list = new ArrayList<>();
            for (Object o : (List<Object>) value) {
                list.add(String.valueOf(o));
            }
            bundle.putStringArrayList(key, list);
        } else {
            bundle.putString(key, String.valueOf(value));
        }
    }

    /** Opens the settings page of the app's notifications (the app's details page before Android 8). */
    public static void openAppNotificationSetting(Activity activity, int requestCode) {
        Intent intent = new Intent();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
        } else {
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        }
        activity.startActivityForResult(intent, requestCode);
    }
}

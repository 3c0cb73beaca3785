package com.calverex.smart.camera.utils;

import android.content.Intent;
import android.os.Bundle;

/**
 * Reads intent extras that may come as numbers or, from a route URL's query, as text.
 */
public final class ThingUriIntent {

    private ThingUriIntent() {
    }

    public static int getIntExtra(Intent intent, String key, int defaultValue) {
        Bundle extras = intent == null ? null : intent.getExtras();
        Object value = extras == null ? null : extras.get(key);
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        if (value instanceof String) {
            try {
                return Integer.parseInt(((String) value).trim());
            } catch (NumberFormatException e) {
                return defaultValue;
            }
        }
        return defaultValue;
    }
}

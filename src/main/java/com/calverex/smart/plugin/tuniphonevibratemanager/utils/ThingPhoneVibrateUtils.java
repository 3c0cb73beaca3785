/*
 * Starts a one-shot vibration through the system Vibrator service. On Android O and above a
 * strength name is mapped to an amplitude; otherwise the call falls back to a duration-only
 * vibration.
 */
package com.calverex.smart.plugin.tuniphonevibratemanager.utils;

import android.content.Context;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.text.TextUtils;

public class ThingPhoneVibrateUtils {

    /**
     * -1 equals VibrationEffect.DEFAULT_AMPLITUDE and lets the device choose; 128 and 255 are mid
     * and maximum on the 1–255 amplitude scale.
     */
    public static final int LIGHT = -1;
    public static final int MEDIUM = 128;
    public static final int STRONG = 255;

    public static void vibrate(Context context, String type, long milliseconds) {
        final Vibrator vibrator = (Vibrator) context.getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !TextUtils.isEmpty(type)) {
            int amplitude;
            switch (type) {
                case "medium":
                    amplitude = MEDIUM;
                    break;
                case "heavy":
                    amplitude = STRONG;
                    break;
                // Any other non-empty name, "light" included, uses the device default.
                default:
                    amplitude = LIGHT;
                    break;
            }
            VibrationEffect effect = VibrationEffect.createOneShot(milliseconds, amplitude);
            vibrator.vibrate(effect);
        } else {
            // Taken below Android O or when type is null or empty, so no strength can be applied.
            vibrator.vibrate(milliseconds);
        }
    }

    public static void vibrate(Context context, long milliseconds) {
        vibrate(context, null, milliseconds);
    }

}

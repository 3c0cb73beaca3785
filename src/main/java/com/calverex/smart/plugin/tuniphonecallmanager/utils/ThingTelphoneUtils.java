/*
 * Shows the phone's dial screen with a number filled in, from an activity or any other context.
 */
package com.calverex.smart.plugin.tuniphonecallmanager.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens the phone's dialler with a number.
 */
public class ThingTelphoneUtils {
    public static void goPhoneCall(Context context, String phoneNumber) {
        // ACTION_DIAL only fills in the number; the user still places the call. A null number
        // becomes "tel:null" through string concatenation.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
        // Starting an activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK, or
        // Android refuses the start.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}

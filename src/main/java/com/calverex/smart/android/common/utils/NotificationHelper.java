package com.calverex.smart.android.common.utils;

import android.content.Context;

/** Looks up the app's notification texts by name. */
public class NotificationHelper {

    /** The id of the app's string of that name, 0 when it has none. */
    public static int getStringId(Context context, String name) {
        return context.getResources().getIdentifier(name, "string", context.getPackageName());
    }
}

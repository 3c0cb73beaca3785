// Stand-in for the Umeng analytics helper: no analytics service is here, events are only logged.
package com.calverex.stencil.utils;

import android.content.Context;
import android.util.Log;

public final class UmengHelper {

    private UmengHelper() {
    }

    public static void event(Context context, String eventId) {
        Log.d("UmengHelper", "event " + eventId);
    }
}

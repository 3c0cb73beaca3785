package com.calverex.stencil;

import android.content.Context;
import android.os.Bundle;

import com.calverex.smart.api.router.UrlRouter;

/**
 * Opens the app's browser page: the web container (route "thingweb"), which loads the "Uri" extra
 * after the container's host checks.
 */
public class BrowserUtils {

    /** Without extras there is no page to open. */
    public static void startBrower(Context context, Bundle extras) {
        if (context == null || extras == null) {
            return;
        }
        UrlRouter.execute(UrlRouter.makeBuilder(context, "thingweb", extras));
    }
}

package com.calverex.smart.personal_menu_config_api.util;

import com.calverex.smart.api.router.UrlRouter;

/**
 * Builds the app's route uri of a menu tag ("scheme://tag"), which the menu list opens on a tap.
 */
public class SchemeUtil {
    public static String getUri(String tag) {
        return UrlRouter.getScheme() + "://" + tag;
    }
}

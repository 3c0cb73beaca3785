package com.calverex.smart.personal.center.plug;

import com.calverex.smart.api.router.UrlRouter;

/**
 * Route uris of the personal centre's entries ("scheme://route").
 */
public class RouterConstants {
    public static String getUri(String route) {
        return UrlRouter.getScheme() + "://" + route;
    }
}

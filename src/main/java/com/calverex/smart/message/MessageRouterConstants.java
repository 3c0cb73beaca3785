package com.calverex.smart.message;

import com.calverex.smart.api.router.UrlRouter;

/** Router urls of the message bundle: scheme://key. */
public class MessageRouterConstants {
    public static final String HOST = UrlRouter.getScheme() + "://";

    public static String getUri(String key) {
        return HOST + key;
    }
}

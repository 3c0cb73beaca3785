/*
 * Builds router URIs from the UrlRouter scheme, then ://, then a route key, with an optional query
 * string made from a map; the constants name the route keys FeedbackApp dispatches on and the
 * thingweb route it uses for web pages.
 */
package com.calverex.smart.feedback;

import com.calverex.smart.api.router.UrlRouter;

import java.util.Map;

public class FeedbackRouter {
    public static final String SCHEME = UrlRouter.getScheme();
    public static final String HOST = SCHEME + "://";

    // Activity router url
    public static final String ACTIVITY_FEEDBACK_LIST = "feedback_list";
    public static final String ACTIVITY_ADD_FEEDBACK = "add_feedback";
    public static final String ACTIVITY_HELP_AND_FEEDBACK = "helpAndFeedBack";
    public static final String ACTIVITY_HELP_CENTER = "helpCenter";
    public static final String ACTIVITY_CHOOSE_FEEDBACK_TYPE = "chooseFeedbackType";
    public static final String ACTIVITY_THING_WEB = "thingweb";


    /**
     * 获取路由 uri
     *
     * @param key 路由对应的key
     * @return final uri
     */
    public static String getUri(String key) {
        return getUri(HOST, key, null);
    }

    /**
     * 获取路由 uri
     *
     * @param key    路由对应的 key
     * @param params 路由带的参数
     * @return final uri
     */
    public static String getUri(String key, Map<String, String> params) {
        return getUri(HOST, key, params);
    }

    /**
     * Joins tagHost and key, then appends each param as key=value followed by &, and removes the
     * final & afterwards. Example: key helpCenter with params a=1 and b=2 gives HOST plus
     * helpCenter?a=1&b=2, in map iteration order. Keys and values are not URL-encoded, and a null
     * or empty map adds no ?.
     */
    public static String getUri(String tagHost, String key, Map<String, String> params) {
        StringBuilder uri = new StringBuilder();
        uri.append(tagHost).append(key);
        if (params != null && params.size() > 0) {
            uri.append("?");
            for (Map.Entry<String, String> entry : params.entrySet()) {
                uri.append(entry.getKey())
                        .append("=")
                        .append(entry.getValue())
                        .append("&");
            }
            uri.delete(uri.length() - 1, uri.length());
        }
        return uri.toString();
    }

}

package com.calverex.smart.statapi;

import java.util.Map;

/**
 * Sees a link event's collected info at its end and returns the map to report.
 */
public interface ILinkInterceptor {
    Map<String, Object> onInterceptor(Map<String, Object> map);
}

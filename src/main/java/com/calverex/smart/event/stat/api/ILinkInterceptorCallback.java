package com.calverex.smart.event.stat.api;

import java.util.Map;

/**
 * Sees a link event's collected info at its end and returns the map to report.
 */
public interface ILinkInterceptorCallback {
    Map<String, Object> onInterceptor(Map<String, Object> map);
}

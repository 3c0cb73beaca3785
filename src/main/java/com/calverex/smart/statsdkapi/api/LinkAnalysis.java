/*
 * Contract for a linked event whose start, track and end calls are tied together by a scope
 * object; getEventId takes that same scope.
 */
package com.calverex.smart.statsdkapi.api;

import com.calverex.smart.statsdkapi.intercept.ILinkInterceptor;

import java.util.Map;

public interface LinkAnalysis {

    void start(String eventId,
               Map<String, Object> publicInfo,
               Map<String, Object> privateInfo,
               Object scope, Long timestamp);

    void track(Map<String, Object> publicInfo,
               Map<String, Object> privateInfo,
               Object scope);

    void end(Map<String, Object> publicInfo,
             Map<String, Object> privateInfo,
             Object scope,
             ILinkInterceptor linkInterceptor);

    String getEventId(Object scope);

}

/*
 * Hook that receives a link info map and returns a map.
 */
package com.calverex.smart.statsdkapi.intercept;

import java.util.Map;

public interface ILinkInterceptor {

    Map<String, Object> onInterceptor(Map<String, Object> linkInfo);

}

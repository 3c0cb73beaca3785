package com.calverex.smart.api.service;

import com.calverex.smart.api.router.UrlBuilder;

/**
 * Told when a route fails: 1 invalid url or target, 2 no web service, 3 no bundle serves the target.
 */
public interface RouteEventListener {
    void onFaild(int errorCode, UrlBuilder urlBuilder);
}

package com.calverex.smart.api.service;

import com.calverex.smart.api.router.UrlBuilder;

/**
 * Answers true when it opened the routed page itself.
 */
public abstract class FlutterSchemeService extends MicroService {

    public abstract boolean routeFlutterPage(UrlBuilder urlBuilder);
}

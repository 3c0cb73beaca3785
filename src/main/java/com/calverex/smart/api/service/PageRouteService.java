package com.calverex.smart.api.service;

import com.calverex.smart.api.router.UrlBuilder;

/**
 * Resolves a route target to the Activity or Fragment class that the route table names.
 */
public abstract class PageRouteService extends MicroService {

    public abstract Object routePage(UrlBuilder urlBuilder);

    public abstract Class<?> resolvePath(String path);
}

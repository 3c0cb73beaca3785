/*
 * Abstract routing service that bundles find through the service manager. Callers route either a
 * url with a request code or a built UrlBuilder, and sendEvent delivers a named event with its
 * bundle. setScheme and getAppScheme set and read the app's own scheme.
 */
package com.calverex.smart.api.service;

import android.content.Context;
import android.os.Bundle;

import com.calverex.smart.api.router.UrlBuilder;

/**
 * Routes app-scheme urls and targets to the bundle that serves them, and sends bundle events.
 */
public abstract class SchemeService extends MicroService {

    public abstract void setScheme(String scheme);

    public abstract String getAppScheme();

    public abstract boolean isSchemeSupport(String scheme);

    public abstract void execute(Context context, String url, Bundle bundle, int requestCode);

    public abstract void execute(UrlBuilder urlBuilder);

    public abstract void sendEvent(String eventName, Bundle bundle);

    public abstract String getModuleClassByTarget(String target);

    public abstract void registerRouteEventListener(RouteEventListener routeEventListener);

    public abstract RouteEventListener getRouteEventListener();
}

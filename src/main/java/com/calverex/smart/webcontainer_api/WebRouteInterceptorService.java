package com.calverex.smart.webcontainer_api;

import android.content.Context;
import android.os.Bundle;

import com.calverex.smart.api.service.MicroService;

/**
 * A web container's hook for the urls it is asked to open: interceptUrl says whether this
 * interceptor looks at a url, executeUrl opens it another way and answers true when it did.
 */
public abstract class WebRouteInterceptorService extends MicroService {
    public abstract boolean interceptUrl(Context context, String url, Bundle params);

    public abstract boolean executeUrl(Context context, String url, Bundle params);
}

/*
 * Plugs the URL mapping into the web route interception hook. interceptUrl claims every URL, and
 * executeUrl opens the mini app route when GZLH5InterceptorUtils finds one, returning false
 * otherwise.
 */
package com.zenlanex.smart.gzlminiapp.smart.interceptor;

import android.content.Context;
import android.os.Bundle;

import com.calverex.smart.api.router.UrlBuilder;
import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.webcontainer_api.WebRouteInterceptorService;

public class GZLH5ServiceInterceptor extends WebRouteInterceptorService {
    @Override
    public boolean interceptUrl(Context context, String s, Bundle bundle) {
        return true;
    }

    @Override
    public boolean executeUrl(Context context, String s, Bundle bundle) {
        UrlBuilder builder = GZLH5InterceptorUtils.shouldInterceptor(context, s, bundle);
        if (null == builder) {
            return false;
        }
        UrlRouter.execute(builder);
        return true;
    }
}

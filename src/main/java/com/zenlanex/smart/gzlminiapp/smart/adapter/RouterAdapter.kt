package com.zenlanex.smart.gzlminiapp.smart.adapter

import android.content.Context
import android.os.Bundle
import com.zenlanex.smart.gzlminiapp.smart_api.adapter.IRouterAdapter
import com.zenlanex.smart.gzlminiapp.smart_api.adapter.OnRouterListener
import com.calverex.smart.api.router.UrlRouter

/**
 * The app's router for the mini-app container: the container's routes out go through UrlRouter;
 * the listener holds the container's own routes (open a mini app, a widget, ...).
 */
class RouterAdapter : IRouterAdapter {

    private var routerListener: OnRouterListener? = null

    override fun route(context: Context, target: String, bundle: Bundle?) {
        UrlRouter.execute(UrlRouter.makeBuilder(context, target, bundle))
    }

    override fun route(context: Context, url: String) {
        UrlRouter.execute(context, url)
    }

    override fun addOnRouterListener(listener: OnRouterListener) {
        routerListener = listener
    }

    override fun getRouterListener(): OnRouterListener? = routerListener
}

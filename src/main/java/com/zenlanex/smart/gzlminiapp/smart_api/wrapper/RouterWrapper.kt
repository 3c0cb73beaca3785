/*
 * Forwards navigation calls and router listener registration to
 * MiniAppConfig.config.routerAdapter, logging each one first. Unlike the other wrappers shown,
 * every call here is wrapped in a try/catch on Exception, so an adapter failure only prints a
 * stack trace instead of reaching the caller.
 */
package com.zenlanex.smart.gzlminiapp.smart_api.wrapper

import android.content.Context
import android.os.Bundle
import com.zenlanex.smart.gzlminiapp.smart_api.MiniAppConfig
import com.zenlanex.smart.gzlminiapp.smart_api.WrapperLog
import com.zenlanex.smart.gzlminiapp.smart_api.adapter.IRouterAdapter
import com.zenlanex.smart.gzlminiapp.smart_api.adapter.OnRouterListener

interface RouterWrapper : IRouterAdapter {
    override fun route(context: Context, target: String, bundle: Bundle?) {
        WrapperLog.d("route,target=${target}")
        // A failed route is swallowed, so the caller gets no signal that navigation did not
        // happen.
        try {
            MiniAppConfig.config.routerAdapter.route(context, target, bundle)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun route(context: Context, url: String) {
        WrapperLog.d("route,url=${url}")
        try {
            MiniAppConfig.config.routerAdapter.route(context, url)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun addOnRouterListener(listener: OnRouterListener) {
        WrapperLog.d("addOnRouterListener")
        try {
            // If registration throws, the listener is silently not added.
            MiniAppConfig.config.routerAdapter.addOnRouterListener(listener)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun getRouterListener(): OnRouterListener? {
        WrapperLog.d("getRouterListener")
        return try {
            MiniAppConfig.config.routerAdapter.getRouterListener()
        } catch (e: Exception) {
            e.printStackTrace()
            // Null is returned on failure, so callers should treat a null listener as possibly an
            // error.
            null
        }
    }
}

package com.zenlanex.smart.gzlminiapp.smart_api.adapter

import android.content.Context
import android.os.Bundle

/**
 * The host's router, and the listener that the container's own routes go to.
 */
interface IRouterAdapter {
    fun route(context: Context, target: String, bundle: Bundle?)

    fun route(context: Context, url: String)

    fun addOnRouterListener(listener: OnRouterListener)

    fun getRouterListener(): OnRouterListener?
}

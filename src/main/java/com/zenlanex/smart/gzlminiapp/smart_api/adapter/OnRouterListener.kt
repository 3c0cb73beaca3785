package com.zenlanex.smart.gzlminiapp.smart_api.adapter

import android.content.Context
import android.os.Bundle

/**
 * The container's own routes: open a mini app, add one (also from the IDE), open a mini widget,
 * open the debug entrance. flags are the Intent flags to start with (-1: none).
 */
interface OnRouterListener {
    fun onMiniAppRouter(ctx: Context?, path: String?, bundle: Bundle?, flags: Int?)

    fun onAddMiniAppRouter(ctx: Context?, path: String?, bundle: Bundle?, flags: Int?)

    fun onAddIDEMiniAppRouter(ctx: Context?, path: String?, bundle: Bundle?, flags: Int?)

    fun onMiniWidgetRouter(ctx: Context?, path: String?, bundle: Bundle?, flags: Int?)

    fun onMiniAppDebugEntranceRouter(ctx: Context?, path: String?, bundle: Bundle?, flags: Int?)
}

/*
 * Launches a mini app from a Bundle. It returns early when the global mini app config is missing
 * or the bundle is null. Otherwise it records a start point for memory tracking, initialises the
 * constant environment from the context, and hands the bundle to the loading utility's
 * default-check open. That call always receives an Activity.
 */
package com.zenlanex.smart.gzlminiapp.miniapp.router

import android.app.Activity
import android.content.Context
import android.os.Bundle
import com.zenlanex.smart.gzlminiapp.core.api.lifecycle.GZLLifecycleManager
import com.zenlanex.smart.gzlminiapp.core.api.utils.GZLLog
import com.zenlanex.smart.gzlminiapp.core.env.GZLConstantEnv
import com.zenlanex.smart.gzlminiapp.core.track.MemoryUtil
import com.zenlanex.smart.gzlminiapp.core.utils.GZLLoadingUtil
import com.zenlanex.smart.gzlminiapp.smart_api.MiniAppConfig

object OpenMiniAppHelper {
    fun openMiniApp(context: Context?, bundle: Bundle?) {
        if (MiniAppConfig.config == null) {
            //mini app config is null
            return
        }
        if (bundle == null) {
            GZLLog.e("launch step", "OpenMiniAppHelper.openMiniApp，bundle == null,return")
            return
        }
        MemoryUtil.pointMiniAppStart()

        GZLConstantEnv.getInstance().initEnv(context)

        if (context is Activity) {
            GZLLoadingUtil.getInstance().openMiniAppWithDefaultCheck(context, bundle)
        } else {
            // A context that is not an Activity, such as an application context, is replaced by
            // the top tracked activity. When there is none, the launch is dropped with only a log
            // line.
            val topActivity = GZLLifecycleManager.getInstance().getTopActivity()
            if (topActivity != null) {
                GZLLoadingUtil.getInstance().openMiniAppWithDefaultCheck(topActivity, bundle)
            } else {
                GZLLog.e("launch step", "OpenMiniAppHelper.openMiniApp,context is not activity,return")
            }
        }
    }
}

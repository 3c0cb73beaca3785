package com.zenlanex.smart.gzlminiapp.open.api

import android.app.Activity
import com.calverex.smart.api.service.MicroService

/**
 * Opens a mini app for other bundles from its url ("miniApp?miniAppId=...", "godzilla://..."),
 * with an entrance animation type and, optionally, a launch icon uri.
 */
abstract class AbsMiniAppService : MicroService() {
    abstract fun openMiniAppWithAnimationType(activity: Activity, url: String, type: Int, defaultUriStr: String?)
}

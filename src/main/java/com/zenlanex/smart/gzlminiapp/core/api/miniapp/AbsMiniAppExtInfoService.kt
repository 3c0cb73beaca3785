package com.zenlanex.smart.gzlminiapp.core.api.miniapp

import android.content.Context
import com.calverex.smart.api.service.MicroService

/**
 * A running mini app's settings for other bundles: its permission settings page, help centre,
 * debug mode, and the cloud's permission config.
 */
abstract class AbsMiniAppExtInfoService : MicroService() {
    abstract fun openSetting(context: Context, miniAppId: String): Map<String, Boolean>

    abstract fun openHelpCenter(context: Context, miniAppId: String)

    abstract fun changeDebugMode(context: Context, miniAppId: String, isEnable: Boolean)

    abstract fun getPermissionConfig(): Map<String, Any>
}

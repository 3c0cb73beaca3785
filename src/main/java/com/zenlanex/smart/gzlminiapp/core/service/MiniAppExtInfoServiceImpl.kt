/*
 * Runs per-mini-app actions: opening its settings page, opening its help center and switching
 * debug mode. Each action looks the app up in GZLMiniAppManager and hands it to a new
 * GZLMoreDelegate, and throws MiniAppNotFoundException when the id is unknown. openSetting also
 * reads the app's permission states after opening the page and returns them as flags.
 * getPermissionConfig returns the cloud permission config.
 */
package com.zenlanex.smart.gzlminiapp.core.service

import android.content.Context
import com.zenlanex.smart.gzlminiapp.core.api.exception.MiniAppNotFoundException
import com.zenlanex.smart.gzlminiapp.core.api.miniapp.AbsMiniAppExtInfoService
import com.zenlanex.smart.gzlminiapp.core.app.GZLMiniAppManager
import com.zenlanex.smart.gzlminiapp.core.compliance.permission.PermissionConfigLoader
import com.zenlanex.smart.gzlminiapp.core.compliance.permission.PermissionStateManager
import com.zenlanex.smart.gzlminiapp.core.more.GZLMoreDelegate

class MiniAppExtInfoServiceImpl : AbsMiniAppExtInfoService() {
    @Throws(MiniAppNotFoundException::class)
    override fun openSetting(context: Context, miniAppId: String): Map<String, Boolean> {
        val miniApp =
            GZLMiniAppManager.getInstance().getMiniApp(miniAppId)
        // LinkedHashMap keeps the result in the same order as the permission map's iteration.
        val res: MutableMap<String, Boolean> = LinkedHashMap()
        if (miniApp != null) {
            val delegate = GZLMoreDelegate(context, miniApp)
            delegate.goToMiniAppSetting()
            val permissionsMap =
                PermissionStateManager.getInstance().getMiniAppAllPermissions(miniAppId)
            // Example: {a:0, b:1, c:2} yields {a:true, c:false}. Any state other than 0 or 1 is
            // kept and reported as false.
            for ((key, value) in permissionsMap) {
                // 状态为 1 的权限不返回，其余状态为 0 时记为 true
                if (value != 1) {
                    res[key] =
                        value == 0
                }
            }
        } else {
            throw MiniAppNotFoundException(miniAppId)
        }
        return res
    }

    @Throws(MiniAppNotFoundException::class)
    override fun openHelpCenter(context: Context, miniAppId: String) {
        val miniApp =
            GZLMiniAppManager.getInstance().getMiniApp(miniAppId)
        if (miniApp != null) {
            val delegate = GZLMoreDelegate(context, miniApp)
            delegate.goToMiniAppHelpCenter()
        } else {
            throw MiniAppNotFoundException(miniAppId)
        }
    }

    @Throws(MiniAppNotFoundException::class)
    override fun changeDebugMode(
        context: Context,
        miniAppId: String,
        isEnable: Boolean
    ) {
        val miniApp =
            GZLMiniAppManager.getInstance().getMiniApp(miniAppId)
        if (miniApp != null) {
            val delegate = GZLMoreDelegate(context, miniApp)
            delegate.setMiniAppDebugMode(isEnable)
        } else {
            throw MiniAppNotFoundException(miniAppId)
        }
    }

    override fun getPermissionConfig(): Map<String, Any> {
        // A missing cloud config gives a new empty map, so callers never receive null.
        return PermissionConfigLoader.getInstance().originConfigFromCloud?: mutableMapOf()
    }
}

/*
 * Normalizes mini-app scope names and looks up localized text for a scope's permission title,
 * description and display name. getFixedScopeName folds several specific scopes into one shared
 * scope name. The three lookup methods strip the scope prefix and upper-case what is left. They
 * then ask GZLMiniAppUtil for the string under the built key, in the context of the mini app found
 * by its id.
 */
package com.zenlanex.smart.gzlminiapp.core.compliance.permission

import android.text.TextUtils
import com.zenlanex.smart.gzlminiapp.core.app.GZLMiniAppManager
import com.zenlanex.smart.gzlminiapp.core.utils.GZLMiniAppUtil

object MiniAppScopeUtils {

    /**
     * 获取最新的 scopeName
     */
    @JvmStatic
    fun getFixedScopeName(scopeName: String?): String? {
        // Null, empty or unprefixed names give null. Any prefixed name not listed below comes back
        // unchanged; for example, "scope.camera" stays "scope.camera".
        if (TextUtils.isEmpty(scopeName) ||
            !scopeName!!.startsWith("scope.")
        ) {
            return null
        }
        when (scopeName) {
            "scope.userPreciseLocation" -> {
                return "scope.location"
            }
            "scope.writePhotosAlbum", "scope.readPhotosAlbum" -> {
                return "scope.album"
            }
            "scope.userLocation" -> {
                return "scope.location"
            }
            "scope.record" -> {
                return "scope.microphone"
            }
        }
        return scopeName
    }


    @JvmStatic
    fun getPermissionDescTitle(scopeName: String, miniAppId: String): String? {
        // Example: "scope.location" becomes "LOCATION", which gives the key
        // MINI_PLATFORM_SCOPE_LOCATION_DES_TITLE. replace removes every "scope." occurrence in the
        // string, not only the leading one.
        val text = scopeName.replace("scope.", "").uppercase()
        val miniApp = GZLMiniAppManager.getInstance().getMiniApp(miniAppId)
        return GZLMiniAppUtil.getLangStringByKey(miniApp, "MINI_PLATFORM_SCOPE_${text}_DES_TITLE")
    }

    @JvmStatic
    fun getPermissionDesc(scopeName: String, miniAppId: String): String? {
        val text = scopeName.replace("scope.", "").uppercase()
        val miniApp = GZLMiniAppManager.getInstance().getMiniApp(miniAppId)
        return GZLMiniAppUtil.getLangStringByKey(miniApp, "MINI_PLATFORM_SCOPE_${text}_DES_CONTENT")
    }

    @JvmStatic
    fun getPermissionName(scopeName: String, miniAppId: String): String? {
        val text = scopeName.replace("scope.", "").uppercase()
        val miniApp = GZLMiniAppManager.getInstance().getMiniApp(miniAppId)
        return GZLMiniAppUtil.getLangStringByKey(miniApp, "MINI_PLATFORM_SCOPE_${text}")
    }
}

/*
 * Reports a mini app's permission state for one scope. The app is found by its id plus the extra
 * id taken from the TUNIContext. PermissionStateManager is asked only when that app exists and has
 * permission compliance enabled; otherwise the state is 0.
 */
package com.zenlanex.smart.gzlminiapp.core.service

import com.zenlanex.smart.gzlminiapp.core.app.GZLMiniAppManager
import com.zenlanex.smart.gzlminiapp.core.compliance.permission.PermissionStateManager
import com.zenlanex.smart.gzlminiapp.core.utils.GZLMiniAppUtil
import com.zenlanex.smart.gzlminiapp.open.api.AbsMiniAppPermissionService
import com.calverex.android.universal.base.TUNIContext

class MiniAppPermissionServiceImpl : AbsMiniAppPermissionService() {
    override fun getPermissionState(
        tuniContext: TUNIContext,
        miniAppId: String,
        scopeName: String
    ): Int {
        val miniApp = GZLMiniAppManager.getInstance()
            .getMiniApp(miniAppId, GZLMiniAppUtil.getMiniAppExtraId(tuniContext))
        return if (miniApp != null) {
            if (miniApp.isEnablePermissionCompliance) {
                PermissionStateManager.getInstance().getPermissionState(miniAppId, scopeName)
            } else {
                0
            }
        } else {
            0
        }
    }
}

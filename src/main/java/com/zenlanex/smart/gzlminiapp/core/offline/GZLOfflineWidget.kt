/*
 * Copies a mini program's widget bundle from the offline package. It inherits the entry lookup and
 * MiniAppInfo parsing from GZLOfflineMiniProgram. Only the paths and the copy decision are
 * overridden, and they use the widgetInfoVO random number in place of checkInfoVO's.
 */
package com.zenlanex.smart.gzlminiapp.core.offline

import com.zenlanex.smart.gzlminiapp.core.bean.offline.GZLOfflineInfoBean
import com.zenlanex.smart.gzlminiapp.core.constants.ResourceDownloadType
import com.zenlanex.smart.gzlminiapp.core.db.GZLStorageManager
import com.zenlanex.smart.gzlminiapp.core.sandbox.GZLSandboxMiniApp

class GZLOfflineWidget(appId: String, offline: GZLOfflineInfoBean) :
    GZLOfflineMiniProgram(appId, offline) {

    override fun destPath(): String {
        // Unlike the parent, only a missing info returns early, and a null widget random number is
        // passed on as an empty string.
        return GZLSandboxMiniApp.getInstance().getResourceDirByPkgType(
            ResourceDownloadType.WIDGET,
            miniAppInfo ?: return "",
            miniAppInfo?.widgetInfoVO?.randomNumber ?: ""
        )
    }

    override fun sourceAssetsPath(): String {
        return offlineMiniProgram?.widget?.sourcePath ?: ""
    }

    override fun shouldCopySource(): Boolean {
        // Same rule as the parent: missing local info forces a copy. Otherwise only
        // isOnlyLoadOffline entries whose non-empty widget number differs from the local widget
        // number copy.
        val local = GZLStorageManager.getLocalMiniAppInfo(appId, "") ?: return true
        if (offlineMiniProgram?.isOnlyLoadOffline == true) {
            return !miniAppInfo?.widgetInfoVO?.randomNumber.isNullOrEmpty() &&
                    miniAppInfo?.widgetInfoVO?.randomNumber != local.widgetInfoVO?.randomNumber
        } else {
            return false
        }
    }

}

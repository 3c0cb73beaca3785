/*
 * Installs the functional package of an offline mini-app, using the app info and source path
 * provided by GZLOfflineMiniProgram. The package is copied into a resource directory keyed by its
 * randomNumber. After a successful copy the app info is saved, so later calls find it as local
 * info.
 */
package com.zenlanex.smart.gzlminiapp.core.offline

import com.zenlanex.smart.gzlminiapp.core.bean.offline.GZLOfflineInfoBean
import com.zenlanex.smart.gzlminiapp.core.constants.ResourceDownloadType
import com.zenlanex.smart.gzlminiapp.core.db.GZLStorageManager
import com.zenlanex.smart.gzlminiapp.core.sandbox.GZLSandboxMiniApp

@Suppress("unused")
class GZLOfflineFunction(appId: String, offline: GZLOfflineInfoBean) :
    GZLOfflineMiniProgram(appId, offline) {

    override fun destPath(): String {
        // Without miniAppInfo this returns an empty path, and the base copySource then skips the
        // copy.
        return GZLSandboxMiniApp.getInstance().getResourceDirByPkgType(
            ResourceDownloadType.FUNCTIONAL,
            miniAppInfo ?: return "",
            miniAppInfo?.functionalInfoVO?.randomNumber ?: ""
        )
    }

    override fun sourceAssetsPath(): String = offlineMiniProgram?.functional?.sourcePath ?: ""

    override fun shouldCopySource(): Boolean {
        // With no saved functional info the package is always copied; with saved info it is copied
        // only in only-offline mode.
        val localInfo = GZLStorageManager.getMiniAppInfoWithoutVersion(
            ResourceDownloadType.FUNCTIONAL,
            appId
        ) ?: return true
        // 仅离线模式
        if (offlineMiniProgram?.isOnlyLoadOffline == true) {
            // 超级离线方案这里需要进行随机数验证，一致覆盖安装
            return if (miniAppInfo?.functionalInfoVO?.randomNumber.isNullOrEmpty() || miniAppInfo?.functionalInfoVO?.randomNumber != localInfo.functionalInfoVO?.randomNumber) {
                false
            } else {
                true
            }
        }

        return false
    }

    override fun updateInfo() {
        GZLStorageManager.saveMiniAppInfo(ResourceDownloadType.FUNCTIONAL, miniAppInfo)
    }
}

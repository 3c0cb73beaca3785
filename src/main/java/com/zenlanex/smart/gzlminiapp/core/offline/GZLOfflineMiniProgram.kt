/*
 * Copies one mini program's sources from the offline package. appId selects the package entry, and
 * that entry's info JSON is parsed lazily into a MiniAppInfo from the offline root. The
 * checkInfoVO random number of that info names the destination directory and is compared with the
 * locally stored info to decide copying. updateInfo then saves the info. Subclasses such as
 * GZLOfflineWidget reuse the same entry and info but use widget paths and numbers instead.
 */
package com.zenlanex.smart.gzlminiapp.core.offline

import com.alibaba.fastjson.JSONReader
import com.zenlanex.smart.gzlminiapp.core.api.utils.GZLLog
import com.zenlanex.smart.gzlminiapp.core.bean.MiniAppInfo
import com.zenlanex.smart.gzlminiapp.core.bean.offline.GZLOfflineInfoBean
import com.zenlanex.smart.gzlminiapp.core.bean.offline.GZLOfflineMiniAppBean
import com.zenlanex.smart.gzlminiapp.core.constants.ResourceDownloadType
import com.zenlanex.smart.gzlminiapp.core.db.GZLStorageManager
import com.zenlanex.smart.gzlminiapp.core.sandbox.GZLSandboxMiniApp
import java.io.File

open class GZLOfflineMiniProgram(val appId: String, offline: GZLOfflineInfoBean) :
    AbsGZLOfflineSourceManager(offline) {

    /** This mini program's entry of the offline package (its sources, widget and language files). */
    val offlineMiniProgram: GZLOfflineMiniAppBean? by lazy {
        // Null when the package has no miniprograms map or no entry for appId.
        offline.miniprograms?.get(appId)
    }


    /**
     * Any exception while opening or parsing the info file is logged and becomes null, the same as
     * a missing entry or infoPath.
     */
    val miniAppInfo: MiniAppInfo? by lazy {
        try {
            offlineMiniProgram?.infoPath?.let { infoPath ->
                File(
                    GZLSandboxMiniApp.getInstance().offlineSandboxManager.getOfflineRootDir(),
                    infoPath
                ).reader().use { reader ->
                    JSONReader(reader).readObject(
                        MiniAppInfo::class.java
                    )
                }
            }
        } catch (e: java.lang.Exception) {
            GZLLog.e("AbsGZLOfflineSourceManager", "miniappinfo read error: ${e.message}")
            null
        }
    }

    override fun destPath(): String {
        // Returns an empty string early if either the info or its checkInfoVO random number is
        // null, so a directory is only resolved when both are present.
        return GZLSandboxMiniApp.getInstance().getResourceDirByPkgType(
            ResourceDownloadType.MINIAPP,
            miniAppInfo ?: return "",
            miniAppInfo?.checkInfoVO?.randomNumber ?: return ""
        )
    }

    override fun sourceAssetsPath(): String{
        return offlineMiniProgram?.miniprogram?.sourcePath ?: ""
    }

    override fun shouldCopySource(): Boolean {
        // With no locally stored info for appId, copy regardless of the offline flags.
        val local = GZLStorageManager.getLocalMiniAppInfo(appId, "") ?: return true
        // Otherwise only entries marked isOnlyLoadOffline copy, and only when their non-empty
        // random number differs from the local one. For example, offline "r2" against local "r1"
        // copies, while equal or empty numbers do not.
        if (offlineMiniProgram?.isOnlyLoadOffline == true) {
            return !miniAppInfo?.checkInfoVO?.randomNumber.isNullOrEmpty() &&
                    miniAppInfo?.checkInfoVO?.randomNumber != local.checkInfoVO?.randomNumber
        } else {
            return false
        }
    }

    override fun updateInfo() {
        // Nothing is saved when the info failed to load.
        miniAppInfo?.let {
            GZLStorageManager.saveMiniAppInfo(it)
        }
    }
}

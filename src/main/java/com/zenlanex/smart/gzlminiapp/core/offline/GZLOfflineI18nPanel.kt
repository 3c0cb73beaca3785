package com.zenlanex.smart.gzlminiapp.core.offline

import com.zenlanex.smart.gzlminiapp.core.bean.offline.GZLOfflineInfoBean
import com.zenlanex.smart.gzlminiapp.core.i18n.GZLPanelI18n
import com.zenlanex.smart.gzlminiapp.core.sandbox.GZLSandboxMiniApp
import java.io.File

/**
 * The language pack of a panel mini app, copied from the offline package into the panel i18n file
 * of its product (keyed by product id and i18n time), as the panel i18n download would save it.
 */
class GZLOfflineI18nPanel(
    appId: String,
    offline: GZLOfflineInfoBean,
    private val productId: String?,
    private val timestamp: Long
) : GZLOfflineI18n(appId, offline) {

    override fun destPath(): String = GZLPanelI18n.getI18nFile(appId, productId, timestamp) ?: ""

    @Throws(GZLOfflineException::class)
    override fun copySource() {
        if (!shouldCopySource()) return
        if (sourceAssetsPath().isEmpty() || destPath().isEmpty()) return
        val text = try {
            File(GZLSandboxMiniApp.getInstance().offlineSandboxManager.offlineRootDir, sourceAssetsPath()).readText()
        } catch (e: Exception) {
            throw GZLOfflineException(e.message, e)
        }
        GZLPanelI18n.saveLangFile(appId, productId, timestamp, text, null)
    }
}

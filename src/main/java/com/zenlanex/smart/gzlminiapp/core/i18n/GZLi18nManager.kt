/*
 * A lazily created singleton picks the i18n download strategy for a mini app. Panel mini apps use
 * GZLPanelMiniAppi18nManager and others use GZLBaseMiniAppi18nManager. A download runs only when
 * that manager's needDownload returns true, and functional components skip that check.
 */
package com.zenlanex.smart.gzlminiapp.core.i18n

import com.zenlanex.smart.gzlminiapp.core.check.BaseEntranceCheck
import com.zenlanex.smart.gzlminiapp.core.check.GZLCheckResult
import com.zenlanex.smart.gzlminiapp.core.utils.GZLPanelUtils

class GZLi18nManager private constructor() {

    companion object {
        private const val TAG = "GZLi18nManager"

        @Volatile
        private var mInstance: GZLi18nManager? = null

        fun instance(): GZLi18nManager =
            mInstance ?: synchronized(this) {
                mInstance ?: GZLi18nManager().also { mInstance = it }
            }
    }

    /**
     * 多语言信息下载
     */
    suspend fun i18nDownload(checkBuilder: BaseEntranceCheck.CheckBuilder): GZLCheckResult<String?> {
        val i18nManager: IGZLi18nManager = if (isPanel(checkBuilder)) {
            GZLPanelMiniAppi18nManager(checkBuilder)
        } else {
            GZLBaseMiniAppi18nManager(checkBuilder)
        }
        return if (i18nManager.needDownload()) {
            i18nManager.downloadSync()
        } else {
            GZLCheckResult(true)
        }
    }

    /**
     * 功能组件多语言下载
     */
    suspend fun functionalsI18nDownload(checkBuilder: BaseEntranceCheck.CheckBuilder): GZLCheckResult<String?> {
        return GZLFunctionI18nManager(checkBuilder).downloadSync()
    }

    private fun isPanel(checkBuilder: BaseEntranceCheck.CheckBuilder): Boolean {
        return GZLPanelUtils.isPanel(
            checkBuilder.extraId,
            checkBuilder.groupId,
            checkBuilder.miniApp?.devType?.toInt()
        )
    }
}

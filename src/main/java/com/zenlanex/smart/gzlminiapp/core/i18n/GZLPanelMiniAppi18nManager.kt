/*
 * Decides whether a panel mini app's language file must be fetched and, if so, downloads and saves
 * it. Construction rewrites the shared builder: productId becomes the panel product id when one is
 * found for extraId and groupId, and timestamp becomes the panel i18n time. needDownload and
 * downloadSync then read these adjusted values. Each method stores the resulting file path under
 * "langFilePath" in the mini app's extraBundle.
 */
package com.zenlanex.smart.gzlminiapp.core.i18n

import com.zenlanex.smart.gzlminiapp.core.api.utils.GZLLog
import com.zenlanex.smart.gzlminiapp.core.check.BaseEntranceCheck
import com.zenlanex.smart.gzlminiapp.core.check.GZLCheckResult
import com.zenlanex.smart.gzlminiapp.core.download.GZLAtopRequest
import com.zenlanex.smart.gzlminiapp.smart_api.GZLWrapper

class GZLPanelMiniAppi18nManager(checkBuilder: BaseEntranceCheck.CheckBuilder) :
    IGZLi18nManager {

    override var checkBuilder: BaseEntranceCheck.CheckBuilder = checkBuilder
    /**
     * Read on first use, which is the init block, so it holds the extraId of the builder passed to
     * the constructor.
     */
    private val extraId by lazy { this.checkBuilder.extraId }
    private val atopRequest: GZLAtopRequest by lazy { GZLAtopRequest() }

    init {
        val panelProductId =
            GZLWrapper.getPanelProductId(this.extraId, checkBuilder.groupId)
        if (!panelProductId.isNullOrEmpty()) {
            checkBuilder.productId =
                GZLWrapper.getPanelProductId(
                    this.extraId,
                    checkBuilder.groupId
                )
        }
        checkBuilder.timestamp =
            GZLWrapper.getPanelI18nTime(
                this.extraId,
                checkBuilder.groupId
            )
    }

    override fun needDownload(): Boolean {
        // Setting the path is best effort: any exception is only logged, so the update check below
        // still runs.
        try {
            checkBuilder.miniApp?.extraBundle?.putString(
                "langFilePath",
                GZLPanelI18n.getI18nFile(
                    checkBuilder.miniAppId,
                    checkBuilder.productId,
                    checkBuilder.timestamp
                )
            )
        } catch (e: Exception) {
            GZLLog.e("GZLPanelMiniAppi18nManager", "needDownload $e")
        }
        // With debug open or a preview build, the version check is skipped and a download is
        // always forced.
        if (GZLWrapper.isDebugOpen()) {
            return true
        } else {
            if (isPreview()) {
                return true
            }
        }

        // Any status other than NO_NEED counts as needing a download.
        return GZLPanelI18n.needUpdateI18n(
            checkBuilder.miniAppId,
            checkBuilder.productId,
            checkBuilder.timestamp,
            extraId
        ) != GZLPanelI18n.UpdateStatus.NO_NEED
    }

    override suspend fun downloadSync(): GZLCheckResult<String?> {
        val result = atopRequest.getPanelI18nSync(checkBuilder.productId)
        if (result?.bizResponse?.success == true) {
            val langData = result.bizResult
            // A successful response with no data still reports success and leaves the path set by
            // needDownload in place.
            if (langData.isNullOrEmpty()) {
                return GZLCheckResult(true)
            }
            val destFilePath = GZLPanelI18n.saveLangFile(
                checkBuilder.miniAppId,
                checkBuilder.productId,
                checkBuilder.timestamp,
                langData,
                checkBuilder.extraId
            )
            if (!destFilePath.isNullOrEmpty()) {
                checkBuilder.miniApp?.extraBundle?.putString(
                    "langFilePath",
                    destFilePath
                )
                return GZLCheckResult(true, langData)
            }
            // Data arrived but could not be saved, so failure is reported without an error code or
            // message.
            return GZLCheckResult(false)
        } else {
            return GZLCheckResult(
                false,
                result?.bizResponse?.errorCode,
                result?.bizResponse?.errorMsg
            )
        }
    }
}

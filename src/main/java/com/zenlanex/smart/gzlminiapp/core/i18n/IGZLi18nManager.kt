/*
 * Contract for i18n managers: needDownload decides, downloadSync fetches, and both read the shared
 * mutable checkBuilder.
 */
package com.zenlanex.smart.gzlminiapp.core.i18n

import com.zenlanex.smart.gzlminiapp.core.check.BaseEntranceCheck
import com.zenlanex.smart.gzlminiapp.core.check.GZLCheckResult
import com.zenlanex.smart.gzlminiapp.core.utils.GZLMiniAppUtil

interface IGZLi18nManager {

    /**
     * 是否有更新
     */
    fun needDownload():Boolean

    /**
     * 同步下载
     */
    suspend fun downloadSync(): GZLCheckResult<String?>


    var checkBuilder: BaseEntranceCheck.CheckBuilder

    /**
     * Preview holds when GZLMiniAppUtil says so, or when previewMiniAppInfo is present with
     * versionType 1.
     */
    fun isPreview(): Boolean {
        return GZLMiniAppUtil.isPreview(checkBuilder.previewMiniAppInfo)
                || (checkBuilder.previewMiniAppInfo != null && 1 == checkBuilder.previewMiniAppInfo?.versionType)
    }

}

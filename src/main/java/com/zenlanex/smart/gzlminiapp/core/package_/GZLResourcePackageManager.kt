/*
 * Decides whether a mini app package must be fetched before launch and, when it must, hands the
 * fetch to a lazily created GZLMiniAppPackage. download takes the preview path when the check
 * builder carries preview info and the release path otherwise. Both paths read the builder's
 * miniApp, channel and specificMiniAppVersion. Both return a plain success result without fetching
 * when miniApp is null or the local copy counts as current. The preview path compares cached and
 * incoming random numbers, while the release path relies on a local status code.
 */
package com.zenlanex.smart.gzlminiapp.core.package_

import android.text.TextUtils
import com.zenlanex.smart.gzlminiapp.core.app.GZLMiniAppPackage
import com.zenlanex.smart.gzlminiapp.core.bean.MiniAppInfo
import com.zenlanex.smart.gzlminiapp.core.check.BaseEntranceCheck
import com.zenlanex.smart.gzlminiapp.core.check.GZLCheckResult
import com.zenlanex.smart.gzlminiapp.core.config.GZLMiniAppConfigManager
import com.zenlanex.smart.gzlminiapp.core.utils.GZLMiniAppUtil
import com.zenlanex.smart.gzlminiapp.core.utils.MiniAppPreviewUtil

class GZLResourcePackageManager(private val checkBuilder: BaseEntranceCheck.CheckBuilder) {
    /**
     * Created on first use, so a manager whose download never reaches a fetch or status lookup
     * never builds the package helper.
     */
    private val gzlMiniAppPackage by lazy {
        GZLMiniAppPackage()
    }

    private val isPreview: Boolean
        /**
         * 是否为预览打开版本小程序
         *
         * @return true - 预览打开小程序
         */
        get() = checkBuilder.previewMiniAppInfo != null

    fun download(): GZLCheckResult<MiniAppInfo> {
        // Because isPreview is true only when previewMiniAppInfo is non-null, the non-null
        // assertion in previewDownload holds for calls made through here.
        return if (this.isPreview) {
            this.previewDownload()
        } else {
            this.releaseDownload()
        }
    }

    private fun previewDownload(): GZLCheckResult<MiniAppInfo> { //当是预览时候
        checkBuilder.miniApp?.let { miniApp ->
            val isNeedUpdateMiniAppPreviewOrDevelop = isNeedUpdateMiniAppPreviewOrDevelop(checkBuilder.previewMiniAppInfo!!)
            if (isNeedUpdateMiniAppPreviewOrDevelop) {
                // The preview info is passed as the package source, and the last argument is
                // always false on this path.
                return gzlMiniAppPackage.downloadMiniAppPackage(miniApp, checkBuilder.previewMiniAppInfo, checkBuilder.specificMiniAppVersion, false)
            } else {
                // When nothing needs downloading, the miniApp is pointed at the preview info so
                // later steps use it as the current app info.
                checkBuilder.miniApp?.setMiniAppInfo(checkBuilder.previewMiniAppInfo)
            }
        }
        return GZLCheckResult(true)
    }

    private fun releaseDownload(): GZLCheckResult<MiniAppInfo> {
        checkBuilder.miniApp?.let { miniApp ->
            val status: Int = gzlMiniAppPackage.getLocalMiniAppStatus(checkBuilder.miniApp, checkBuilder.specificMiniAppVersion)
            if (status != 2
                || !TextUtils.isEmpty(checkBuilder.miniApp?.channelId) && checkBuilder.miniApp?.isIgnoreAiPtChannelCache == true
            ) {
                //需要下载小程序的情况：1.本地状态不为 2；2.小程序配置了渠道号，并且需要忽略渠道号缓存
                return gzlMiniAppPackage.downloadMiniAppPackage(checkBuilder.miniApp, null, checkBuilder.specificMiniAppVersion, 1 == status)
            }
        }
        return GZLCheckResult(true)
    }

    private fun isNeedUpdateMiniAppPreviewOrDevelop(previewMiniAppInfo: MiniAppInfo): Boolean {
        if (!TextUtils.isEmpty(checkBuilder.miniApp?.channelId)
            && checkBuilder.miniApp?.isIgnoreAiPtChannelCache == true
        ) {
            //小程序配置了渠道号，如果这个时候需要忽略渠道号缓存，则需要直接下载小程序包
            return true
        }
        // The local record is looked up by program id, channel id and the version type derived
        // from the preview info, so each combination is cached separately.
        val versionType = GZLMiniAppUtil.getMiniAppVersionType(previewMiniAppInfo)
        val localMiniAppInfo = MiniAppPreviewUtil.getMiniAppInfo(previewMiniAppInfo.getMiniProgramId(), previewMiniAppInfo.getChannelId(), versionType)
        if (localMiniAppInfo != null) {
            val localNum = localMiniAppInfo.checkInfoVO.randomNumber
            //当预览或者开发的随机数为空 或者之前和当前的随机数不一致 或者不存在配置文件时需要下载
            if (TextUtils.isEmpty(localNum)
                || !TextUtils.equals(localNum, previewMiniAppInfo.checkInfoVO.randomNumber)
                || !GZLMiniAppConfigManager.isExistConfig(previewMiniAppInfo)
            ) {
                return true
            }
        } else {
            return true
        }
        return false
    }
}

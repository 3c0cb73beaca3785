/*
 * Decides whether a mini app's language resources must be fetched, and fetches them synchronously
 * using identifiers read from the check builder. The private fields are computed lazily from the
 * builder and from the wrapper's current language, so each is read once per manager. needDownload
 * stores the local language file path in the mini app's extra bundle. It then answers true in
 * debug mode, when the stored version is outdated, or in preview. downloadSync delegates to
 * GZLMiniAppI18n.updateI18n. On success it loads the returned JSON into the mini app; on failure
 * it stops the mini app at the language step.
 */
package com.zenlanex.smart.gzlminiapp.core.i18n

import com.alibaba.fastjson.JSON
import com.zenlanex.smart.gzlminiapp.core.api.utils.GZLLog
import com.zenlanex.smart.gzlminiapp.core.app.MiniApp
import com.zenlanex.smart.gzlminiapp.core.check.BaseEntranceCheck
import com.zenlanex.smart.gzlminiapp.core.check.GZLCheckResult
import com.zenlanex.smart.gzlminiapp.core.constants.ResourceDownloadType
import com.zenlanex.smart.gzlminiapp.core.track.StartStepTrack
import com.zenlanex.smart.gzlminiapp.core.utils.GZLMiniAppUtil
import com.zenlanex.smart.gzlminiapp.core.utils.MiniAppLinkUtil
import com.zenlanex.smart.gzlminiapp.smart_api.GZLWrapper

/**
 * 小程序多语言下载
 */
open class GZLBaseMiniAppi18nManager constructor(checkBuilder: BaseEntranceCheck.CheckBuilder) :
    IGZLi18nManager {
    override var checkBuilder: BaseEntranceCheck.CheckBuilder = checkBuilder

    init {
        this.checkBuilder = checkBuilder
    }

    private val appId: String by lazy {
        this.checkBuilder.miniAppId
    }

    private val channelId: String? by lazy {
        this.checkBuilder.channelId
    }

    private val langType: String? by lazy {
        GZLWrapper.getLang(GZLMiniAppUtil.getAppContext())
    }

    /**
     * In debug mode the stored version lookup is skipped and "0" is passed as the version instead.
     */
    private val i18nVersion: String? by lazy {
        if (GZLWrapper.isDebugOpen()) "0" else GZLMiniAppI18n.getMiniAppLangVersion(
            miniAppId = appId,
            channelId = channelId,
            langKey = langType
        )
    }

    private val miniApp: MiniApp? by lazy {
        this.checkBuilder.miniApp
    }

    /**
     * 是否需要下载
     */
    override fun needDownload(): Boolean {
        val i18NFile = GZLMiniAppI18n.getI18nFile(
            appId, channelId, GZLWrapper.getLang(GZLMiniAppUtil.getAppContext())
        )
        try {
            // A failure writing the path is only logged, so the download decision below still
            // runs.
            miniApp?.extraBundle?.putString("langFilePath", i18NFile)
        } catch (e: Exception) {
            GZLLog.e("GZLBaseMiniAppi18nManager", "needDownload $e")
        }
        //测试阶段，每次进入小程序都需要更新语言文件。
        if (GZLWrapper.isDebugOpen()) {
            return true
        }
        // The ids here come from miniApp rather than the builder, so a null miniApp passes null
        // ids; isPreview() reporting true forces a download even when the version is current.
        return (GZLMiniAppI18n.needUpdateI18n(
            miniApp?.miniAppId,
            miniApp?.channelId,
            i18nVersion,
            langType,
            miniApp?.extraId
        )
                || isPreview())
    }

    /**
     * @param type 资源类型 ResourceDownloadType
     * ResourceDownloadType.MINIAPP 小程序多语言资源。
     */
    private fun downloadSync(
        type: ResourceDownloadType = ResourceDownloadType.MINIAPP,
        sAppId: String?,
        channelId: String?,
        sI18nVersion: String?
    ): GZLCheckResult<String?> {
        // The language is always the lazily cached langType rather than a parameter, and the
        // result is cast to a string-typed check result.
        return GZLMiniAppI18n.updateI18n(
            type,
            sAppId,
            channelId,
            sI18nVersion,
            langType,
            null
        ) as GZLCheckResult<String?>
    }

    override suspend fun downloadSync(): GZLCheckResult<String?> {
        // 下载多语言
        val requestResult = downloadSync(
            sAppId = appId,
            channelId = channelId,
            sI18nVersion = i18nVersion
        )
        //更新下 小程序的 langData
        if (requestResult.isSuccess) {
            // A successful result with null or empty data leaves the mini app's existing language
            // data untouched but still counts as success.
            if (!requestResult.data.isNullOrEmpty()) {
                miniApp?.setLangData(JSON.parseObject(requestResult.data))
            }
            // The ready step is tracked when there is no mini app or when it is not a
            // pre-download, so pre-downloads report nothing here.
            if (miniApp == null || !miniApp!!.isPreDownload) {
                StartStepTrack.miniAppI18NReady(miniApp)
            }
        } else {
            //需要结束小程序
            MiniAppLinkUtil.getInstance()
                .stopOnStep(miniApp, MiniAppLinkUtil.StopStep.LANGUAGE)
        }
        return requestResult
    }
}

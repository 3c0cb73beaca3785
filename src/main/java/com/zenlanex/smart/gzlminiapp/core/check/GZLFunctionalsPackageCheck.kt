/*
 * Prepares a main mini app's functional pages once the main app is ready, then starts the app.
 * onCheck returns WAITING at once and does the work in a background coroutine. The main i18n and
 * main package downloads run in parallel. Then offline sources are copied, function entry info is
 * fetched, and functional i18n and packages are downloaded. Any failed step reports false through
 * the callback and stops. Only when every step succeeds does runMiniApp either report success or
 * start the app through the shared lazily built GZLMiniAppPackage.
 */
package com.zenlanex.smart.gzlminiapp.core.check

import com.zenlanex.smart.gzlminiapp.core.api.callback.IGZLResultCallback
import com.zenlanex.smart.gzlminiapp.core.api.utils.GZLLog
import com.zenlanex.smart.gzlminiapp.core.app.GZLMiniAppPackage
import com.zenlanex.smart.gzlminiapp.core.app.GZLMiniAppFunctionalPackage
import com.zenlanex.smart.gzlminiapp.core.db.GZLStorageManager
import com.zenlanex.smart.gzlminiapp.core.i18n.GZLi18nManager
import com.zenlanex.smart.gzlminiapp.core.offline.AbsGZLOfflineSourceManager
import com.zenlanex.smart.gzlminiapp.core.offline.GZLOfflineException
import com.zenlanex.smart.gzlminiapp.core.offline.GZLOfflineFunction
import com.zenlanex.smart.gzlminiapp.core.offline.GZLOfflineFunctionI18n
import com.zenlanex.smart.gzlminiapp.core.package_.GZLResourcePackageManager
import com.zenlanex.smart.gzlminiapp.core.track.StartStepTrack
import com.zenlanex.smart.gzlminiapp.core.track.TrackUtil
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 主小程序准备完毕，接下执行下载运行新接入方式的功能
 */
class GZLFunctionalsPackageCheck : BaseEntranceCheck() {

    /**
     * Built only when runMiniApp gets past its null and pre-download checks, and reused by later
     * runs on this instance.
     */
    private val gzlMiniAppPackage by lazy { GZLMiniAppPackage() }

    override fun onCheck(
        builder: CheckBuilder, callback: IGZLResultCallback<GZLCheckResult<Any>>?
    ): CheckAction {
        // With no mini app there is nothing to prepare, so the chain moves on without touching the
        // callback.
        if (builder.miniApp == null) {
            return CheckAction.TO_NEXT
        }
        // GlobalScope ties the coroutine to no lifecycle, so the callback is the only way its
        // outcome reaches the caller.
        GlobalScope.launch {
            TrackUtil.eventStartPrepareI18n(builder.miniApp)
            val i18nDef = async { GZLi18nManager.instance().i18nDownload(builder) }
            TrackUtil.eventStartPreparePkg(builder.miniApp)
            // Both async blocks start before either is awaited, so the i18n and package downloads
            // overlap.
            val sourceDef = async { GZLResourcePackageManager(builder).download() }
            // The i18n result is checked first, so an i18n failure is reported even when the
            // package download has already succeeded.
            val i18nRes = i18nDef.await()
            if (i18nRes.isSuccess) {
                GZLLog.i("launch step", "${builder.miniApp?.miniAppId} download i18n success")
                TrackUtil.eventPrepareI18nSuccess(builder.miniApp)
            } else {
                GZLLog.w("launch step", "${builder.miniApp?.miniAppId} download i18n failed")
                TrackUtil.eventPrepareI18nError(builder.miniApp,i18nRes.errorMessage)
                callback?.callback(GZLCheckResult(false, i18nRes.errorCode, i18nRes.errorMessage))
                return@launch
            }
            val sourceRes = sourceDef.await()
            if (sourceRes.isSuccess) {
                TrackUtil.eventPreparePkgISuccess(builder.miniApp)
                TrackUtil.eventAssetsLoaded(builder.miniApp)
                GZLLog.i("launch step", "${builder.miniApp?.miniAppId} download package success")
            } else {
                GZLLog.w(
                    "launch step", "${builder.miniApp?.miniAppId} download package failed " +
                            sourceRes.errorMessage
                )
                TrackUtil.eventPreparePkgIError(builder.miniApp,sourceRes.errorMessage)
                callback?.callback(GZLCheckResult(false, sourceRes.errorCode, sourceRes.errorMessage))
                return@launch
            }

            // 如果存在离线功能, 则复制离线包
            val offlineData = GZLStorageManager.getOfflineCacheManager().offlineInfo
            // Offline copying happens only when offline cache info exists; otherwise the flow goes
            // straight to the entry info request.
            if (offlineData != null) {
                // 主程序的动态功能
                val offlineGZLOfflineSources =
                    ArrayList<AbsGZLOfflineSourceManager>()
                builder.miniApp?.config?.functionalPages?.let {
                    for (item in it) {
                        // An empty entryCode uses the page's appId directly. Otherwise the id
                        // comes from entrycodeMapping, which gives null when the mapping or the
                        // key is absent. For example, entryCode "x" with no "x" key resolves to
                        // null, and that page is skipped.
                        val functionalsAppId = if (item.value.entryCode.isNullOrEmpty()) // 没有 entryCode 时直接使用 appId
                            item.value.appId
                        else { // 通过 entrycodeMapping 获取 appId
                            offlineData.entrycodeMapping?.get(item.value.entryCode)
                        }
                        
                        if (!functionalsAppId.isNullOrEmpty()) {
                            // Each page with a resolved id adds two sources, its function files
                            // and then its i18n files, so three such pages give six copies.
                            offlineGZLOfflineSources.add(
                                GZLOfflineFunction(
                                    functionalsAppId,
                                    offlineData
                                )
                            )
                            offlineGZLOfflineSources.add(
                                GZLOfflineFunctionI18n(
                                    functionalsAppId,
                                    offlineData
                                )
                            )
                        }
                    }
                }
                // Copies run one after another. The first GZLOfflineException stops the rest and
                // reports its message. Other exception types are not caught here.
                for (offline in offlineGZLOfflineSources) {
                    try {
                        offline.copySource()
                    } catch (e: GZLOfflineException) {
                        callback?.callback(GZLCheckResult(false, e.message))
                        e.printStackTrace()
                        return@launch
                    }
                }
            }

            // 请求获取当前功能的信息
            withContext(Dispatchers.IO) {
                // The fetch runs on the IO dispatcher. Its return value is not checked, so the
                // success log below is written whatever it yields.
                builder.miniApp?.let { miniApp ->
                    GZLMiniAppFunctionalPackage.instance().fetchFunctionEntryInfo(miniApp)
                }
            }
            GZLLog.i("launch step", "${builder.miniApp?.miniAppId} function entry info request success")

            // 下载功能的多语言资源
            val functionalI18nDown = GZLi18nManager.instance().functionalsI18nDownload(builder)
            // A failed functional i18n download ends the flow before any functional package is
            // downloaded.
            if (functionalI18nDown.isSuccess) {
                GZLLog.i("launch step", "${builder.miniApp?.miniAppId} function i18n success")
            } else {
                GZLLog.w(
                    "launch step", "${builder.miniApp?.miniAppId} function i18n failed " +
                            functionalI18nDown.errorMessage
                )
                callback?.callback(GZLCheckResult(false, functionalI18nDown.errorCode, functionalI18nDown.errorMessage))
                return@launch
            }

            // 功能包的下载
            val functionalResourceResult = withContext(Dispatchers.IO) {
                // The functional package download runs on the IO dispatcher, and its result
                // decides whether the main app runs.
                GZLMiniAppFunctionalPackage.instance().downloadAndRun(builder)
            }
            if (functionalResourceResult.isSuccess) {
                GZLLog.i("launch step", "${builder.miniApp?.miniAppId} function package success")
            } else {
                GZLLog.i(
                    "launch step", "${builder.miniApp?.miniAppId} function package failed " +
                            functionalResourceResult.errorMessage
                )
                callback?.callback(
                    GZLCheckResult(
                        false, functionalResourceResult.errorCode,
                        functionalResourceResult.errorMessage
                    )
                )
                return@launch
            }

            // 三个部分准备结束, 准备充分, 执行主小程序
            runMiniApp(builder, callback)
        }
        // WAITING tells the check chain that the result arrives later through the callback.
        return CheckAction.WAITING
    }

    /**
     * This is the final step after all preparation. It reports success without running anything
     * when there is no mini app or when the app is only being pre-downloaded. Otherwise it marks
     * the package ready, injects plugin constants and hands the callback to gzlMiniAppPackage.
     */
    internal fun runMiniApp(
        builder: CheckBuilder,
        callback: IGZLResultCallback<GZLCheckResult<Any>>?
    ) {
        if (builder.miniApp == null) {
            callback?.callback(GZLCheckResult(true))
            return
        }

        // A pre-download only needs the resources on disk, so success is reported without starting
        // the app.
        if (builder.miniApp?.isPreDownload == true) {
            callback?.callback(GZLCheckResult(true))
            return
        }

        StartStepTrack.miniAppPackageReady(builder.miniApp)

        // 注入全局常量
        builder.miniApp?.jsEnv?.injectPluginConstant(null)

        // 执行
        gzlMiniAppPackage.runMiniApp(builder.miniApp, callback)

        // This check runs after the app has been started. A missing language file is only tracked
        // as an event and does not stop startup, and a bundle without "langFilePath" skips the
        // check.
        builder.miniApp?.extraBundle?.getString("langFilePath")?.let { langFilePath ->
            if (!File(langFilePath).exists()) {
                TrackUtil.eventLangError(
                    builder.miniApp,
                    "langError:000--${" langFilePath=$langFilePath"}"
                )
            }
        }
    }

}

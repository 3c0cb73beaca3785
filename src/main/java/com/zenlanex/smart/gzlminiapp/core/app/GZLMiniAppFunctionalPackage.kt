/*
 * Resolves, downloads and starts the functional packages declared in a host mini app's config.
 * fetchFunctionEntryInfo turns configured functional pages into MiniFunctionApp entries on the
 * host. downloadAndRun then decides per entry whether to fetch info and the package on IO
 * coroutines or to schedule a background upgrade. loadAfterKitJSInject parses each package's
 * config and waits for the host service before injecting its scripts one by one. Results go out on
 * two event-bus channels, one for downloads and one for script injection, and the shared instance
 * keeps the latest check builder for shouldDownload.
 */
package com.zenlanex.smart.gzlminiapp.core.app

import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.zenlanex.smart.gzlminiapp.core.api.callback.IGZLResultCallback2
import com.zenlanex.smart.gzlminiapp.core.api.utils.GZLLog
import com.zenlanex.smart.gzlminiapp.core.bean.GZLServiceConfig
import com.zenlanex.smart.gzlminiapp.core.bean.MiniAppInfo
import com.zenlanex.smart.gzlminiapp.core.bean.MiniFunctionApp
import com.zenlanex.smart.gzlminiapp.core.check.BaseEntranceCheck
import com.zenlanex.smart.gzlminiapp.core.check.CheckExtraUtils
import com.zenlanex.smart.gzlminiapp.core.check.GZLCheckResult
import com.zenlanex.smart.gzlminiapp.core.codeconfig.GZLCodeConfig
import com.zenlanex.smart.gzlminiapp.core.config.GZLFunctionalConfigManager
import com.zenlanex.smart.gzlminiapp.core.config.GZLMiniAppConfigManager
import com.zenlanex.smart.gzlminiapp.core.constants.ResourceDownloadType
import com.zenlanex.smart.gzlminiapp.core.db.GZLStorageManager
import com.zenlanex.smart.gzlminiapp.core.download.GZLAtopRequest
import com.zenlanex.smart.gzlminiapp.core.download.GZLPkgDownloadManager
import com.zenlanex.smart.gzlminiapp.core.functional.EventDefineOfGZLInnerFunctionalEvent
import com.zenlanex.smart.gzlminiapp.core.sandbox.GZLSandboxMiniApp
import com.zenlanex.smart.gzlminiapp.core.track.FunctionTrackUtils
import com.zenlanex.smart.gzlminiapp.core.utils.GZLFileUtils
import com.zenlanex.smart.gzlminiapp.core.utils.GZLMiniAppUtil
import com.zenlanex.smart.gzlminiapp.core.utils.isAutonomyFunc
import com.zenlanex.smart.gzlminiapp.smart_api.adapter.BusinessResultWrapper
import com.calverex.android.eventbus.ThingLiveBus
import com.calverex.smart.asynclib.schedulers.ThreadEnv
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async

/**
 * 功能型小程序管理类
 */
class GZLMiniAppFunctionalPackage private constructor() {
    /**
     * Holds the builder of the most recent downloadAndRun call, because the class is a singleton;
     * shouldDownload reads it to detect on-device preview.
     */
    private var checkBuilder: BaseEntranceCheck.CheckBuilder? = null
    /**
     * Created on first use and reused for every info request made by fetchMiniAppInfo.
     */
    private val atopRequest: GZLAtopRequest by lazy { GZLAtopRequest() }

    /**
     * 下载并加载功能型小程序
     */
    suspend fun downloadAndRun(checkBuilder: BaseEntranceCheck.CheckBuilder): GZLCheckResult<Int> {
        // Stored before any download decision, since shouldDownload reads it during the loop
        // below.
        this.checkBuilder = checkBuilder
        // Without a host mini app there is nothing to resolve, so the check passes with no status
        // data.
        val miniApp = checkBuilder.miniApp ?: return GZLCheckResult(true)
        return downloadFunctionals(miniApp)
    }

    /**
     * Builds the host's functional app map from config.functionalPages; downloadAndRun only
     * iterates that map, so this must run first. Each entry keeps the config key, the resolved id,
     * the requested version and the version type. Stored info for that id and version is attached
     * when present and not flagged removed.
     */
    fun fetchFunctionEntryInfo(miniApp: MiniApp) {
        if (miniApp.config?.functionalPages.isNullOrEmpty()) {
            return
        }

        for (functionPageItem in miniApp.config.functionalPages.entries) {
            var miniProgramId = functionPageItem.value.appId ?: ""
            var versionCode = functionPageItem.value.version
            var versionType = functionPageItem.value.versionType

            // An entry code overrides the configured app id and version with the values resolved
            // by GZLCodeConfig; the version type still comes from the config entry.
            if (!functionPageItem.value.entryCode.isNullOrEmpty()) {
                val entryResult = GZLCodeConfig.getConfigInfo(functionPageItem.value.entryCode)
                if (entryResult.isSuccess && entryResult.data != null) {
                    miniProgramId = entryResult.data!!.miniprogramId
                    versionCode = entryResult.data?.miniprogramVersion
                }
            }

            val info = GZLStorageManager.getMiniAppInfoByVersion(
                ResourceDownloadType.FUNCTIONAL,
                miniProgramId,
                "",
                versionCode
            )
            // Info flagged removed, as fetchMiniAppInfo does on a MINIPROGRAM_VERSION_NOT_SUPPORT
            // response, is treated as not stored, so the entry starts with no local info.
            val functionInfo = if (info?.isRemoved == true) null else info

            // An empty id, from a missing appId and no usable entry code, only logs a warning, and
            // the page gets no map entry.
            if (miniProgramId.isNotEmpty()) {
                FunctionTrackUtils.eventFunctionResourceStart(miniProgramId)
                val key = functionPageItem.value.key
                miniApp.addMiniFunctionApp(key, MiniFunctionApp(miniProgramId).also { functionApp ->
                    functionApp.miniFunctionInfo = functionInfo
                    // The requested version acts as a pin: isSameInfo compares against it, and
                    // upgradeFunction skips any entry that has one.
                    functionApp.specialVersion = versionCode
                    functionApp.versionType = versionType
                })
            } else {
                GZLLog.w(TAG, "$functionPageItem fetch truth miniProgramId failed in method {fetchFunctionEntryInfo}")
            }
        }
    }

    /**
     * Decides per functional app whether the package must be fetched now, and lazy-load entries
     * never download here. A preview entry under on-device preview downloads whenever its random
     * number differs from the host's. For example, stored "r1" against host "r2" returns true
     * before any file check. In every other case it downloads unless the app exists, matches the
     * host by isSameInfo and random number, and has a non-empty resource directory.
     */
    private fun shouldDownload(functionApp: MiniFunctionApp, miniApp: MiniApp): Boolean {
        // 懒加载域，跳过下载
        val isLazyLoad = TextUtils.equals(functionApp.strategy, "lazyload")
        if(isLazyLoad){
            return false
        }

        // 端侧开放预览
        val host = checkBuilder?.previewMiniAppInfo != null
        // 是否预览版
        val functionalIsPreview: Boolean = TextUtils.equals(functionApp.versionType, "preview")

        // 验证正式与预览是否一致, 如果功能域不一致且是开放预览，需要下载最新资源
        val randomNumber =
            functionApp.miniFunctionInfo?.functionalInfoVO?.randomNumber
        val randomNumber1 =
            miniApp.miniAppInfo?.functionalInfoVO?.randomNumber
        // Two null random numbers compare equal, so missing info on both sides counts as the same.
        val isSameRandomNumber: Boolean = randomNumber == randomNumber1
        if (functionalIsPreview && host && !isSameRandomNumber) {
            return true
        }

        // app 是否已经存在
        val isSameAppPkg = functionApp.existStatus && isSameInfo(
            functionApp.appId,
            functionApp.specialVersion,
            miniApp.miniAppInfo!!
        ) && functionApp.miniFunctionInfo?.functionalInfoVO?.randomNumber == miniApp.miniAppInfo?.functionalInfoVO?.randomNumber

        // Only checks that the sandbox directory for this info and random number holds at least
        // one entry; with no stored info the files count as missing.
        val isExistFunctionFiles =  if (functionApp.miniFunctionInfo != null) {
            val resourceDirByPkgType: String = GZLSandboxMiniApp.getInstance().
            getResourceDirByPkgType(
                ResourceDownloadType.FUNCTIONAL,
                functionApp.miniFunctionInfo!!,
                functionApp.miniFunctionInfo?.functionalInfoVO?.randomNumber
            )
            val dir = File(resourceDirByPkgType)
            CheckExtraUtils.checkLog("check ${functionApp.appId} ${dir.path} files status")
            dir.exists() && dir.isDirectory && dir.listFiles()?.isNotEmpty() == true
        } else {
            false
        }
        CheckExtraUtils.checkLog(
            """
            function ${functionApp.appId} download status: 
            1. resource files exist: $isExistFunctionFiles
            2. functionApp.existStatus: ${functionApp.existStatus}
            3. isSameAppPkg: $isSameAppPkg
        """.trimIndent()
        )
        // Any one failing condition forces a download; for example, existStatus true and the same
        // package but an empty directory still returns true.
        return !functionApp.existStatus || !isSameAppPkg || !isExistFunctionFiles
    }

    /**
     * Starts one IO coroutine per map entry, each in its own new CoroutineScope, so these jobs are
     * not tied to the caller. Only autonomous hosts wait, and only for entries that download;
     * everything else reports through the event bus. The first failed awaited result is kept: for
     * awaited A ok, B failed, C ok, the method returns B's result.
     */
    private suspend fun downloadFunctionals(miniApp: MiniApp): GZLCheckResult<Int> {
        // An empty map, for instance when fetchFunctionEntryInfo found no usable pages, counts as
        // success with the success status.
        if (miniApp.miniFunctionAppMap.isEmpty()) {
            return GZLCheckResult(true, EVENT_SUCCESS);
        }
        var result: GZLCheckResult<Int> = GZLCheckResult(true, EVENT_SUCCESS)
        for (functionAppItem in miniApp.miniFunctionAppMap.entries) {
            // Computed before the coroutine starts, so the wait decision below uses the same value
            // as the branch inside it.
            val shouldDownload = shouldDownload(functionAppItem.value, miniApp)

            // download
            val functionDeferred = CoroutineScope(Dispatchers.IO).async {
                val downloadResult: GZLCheckResult<Int>
                if (shouldDownload) {
                    CheckExtraUtils.checkLog("${functionAppItem.value.miniFunctionInfo?.miniProgramId} is not exist, should download")
                    val result = downloadFunctional(
                        miniApp,
                        functionAppItem.key,
                        miniApp.frameworkInfo.jssdkVersion
                    )
                    if (result.isSuccess && result.data != null) {
                        functionAppItem.value.miniFunctionInfo = result.data
                    }
                    // Rewraps the result so its data is the numeric status. download puts the
                    // status text in errorCode, so a finished download yields the success status
                    // and passes the check below. A failed info fetch yields its error code
                    // instead.
                    downloadResult = GZLCheckResult(
                        result.isSuccess,
                        result.errorCode,
                        result.errorMessage,
                        result.errorCode.toInt()
                    )
                } else {
                    // Existing packages are used as they are while a child coroutine looks for a
                    // newer version in the background; its result is neither awaited nor checked.
                    async {
                        @Suppress("DeferredResultUnused")
                        upgradeFunction(functionAppItem.key, miniApp)
                    }
                    // 已存在的也算初始化成功
                    downloadResult = GZLCheckResult(true, EVENT_SUCCESS)
                }

                //js inject 没有定义code是否成功，这里用EVENT_SUCCESS来判定
                if (downloadResult.isSuccess && downloadResult.data == EVENT_SUCCESS) {
                    CheckExtraUtils.checkLog("function ${functionAppItem.value.miniFunctionInfo?.miniProgramId} download package success")
                    loadAfterKitJSInject(miniApp, functionAppItem.key)
                } else {
                    CheckExtraUtils.checkLog("function ${functionAppItem.value.miniFunctionInfo?.miniProgramId} fetch info and download failed")
                    // Failed entries leave the map, so later lookups by this key in
                    // loadAfterKitJSInject, upgradeFunction or downloadFunctional find nothing.
                    miniApp.miniFunctionAppMap.remove(functionAppItem.key);
                }

                // A download event is sent for every entry, successful or not, keyed by the
                // functional page key.
                notifyFunctionDownloadResult(
                    GZLCheckResult(
                        downloadResult.isSuccess, FunctionResultBean(functionAppItem.key)
                    )
                )
                if (downloadResult.isSuccess) {
                    functionAppItem.value.miniFunctionInfo?.let { info ->
                        FunctionTrackUtils.eventFunctionPackageSuccess(info)
                    }
                } else {
                    FunctionTrackUtils.eventFunctionPackageFailed(
                        functionAppItem.value.appId,
                        downloadResult.errorMessage
                    )
                }
                return@async downloadResult
            }

            // wait only for autonomous functional apps that need downloading
            if (miniApp.isAutonomyFunc() && shouldDownload) {
                val itemResult = functionDeferred.await()
                if (result.isSuccess) {
                    result = itemResult
                }
            }
        }
        return result
    }

    /**
     * Sends a download result on the functional-download channel of the event bus.
     */
    fun notifyFunctionDownloadResult(result: GZLCheckResult<FunctionResultBean>) {
        ThingLiveBus.of(EventDefineOfGZLInnerFunctionalEvent::class.java).functionalDownload()
            .send(result)
    }

    /**
     * Looks for a newer version of an already present functional package. It runs only for entries
     * without a pinned version and with stored info. It fetches current info, as experience when
     * both the entry and the host are preview, and downloads only if the version code differs from
     * the stored one. Failures are dropped without a report.
     */
    fun upgradeFunction(functionKey: String, miniApp: MiniApp) {
        val functionApp = miniApp.miniFunctionAppMap[functionKey]
        val sequence = functionApp?.specialVersion
        if (!sequence.isNullOrEmpty()) {
            return
        }
        if (functionApp?.miniFunctionInfo == null) {
            return
        }
        val result = if (functionApp.versionType == "preview" && GZLMiniAppUtil.isPreview(miniApp.miniAppInfo)) {
            fetchMiniAppInfo(
                functionApp.appId,
                miniApp.frameworkInfo.jssdkVersion,
                functionApp.specialVersion,
                "experience"
            )
        } else {
            fetchMiniAppInfo(
                functionApp.appId,
                miniApp.frameworkInfo.jssdkVersion,
                functionApp.specialVersion,
                null
            )
        }

        if (result.isSuccess && result.data != null) {
            if (functionApp.miniFunctionInfo?.versionCode != result.data?.versionCode) {
                download(result.data ?: return)
            }
        } else {
            return
        }
    }
    /**
     * Requests functional info synchronously, and a non-empty experienceCode selects the preview
     * request. Success needs both a successful response and a non-null functionalInfoVO; anything
     * else returns a failed result with no data.
     */
    private fun fetchMiniAppInfo(
        miniProgramId: String,
        jsSdkVersion: String,
        versionCode: String?,
        experienceCode: String?
    ): GZLCheckResult<MiniAppInfo> {
        val checkInfoVOResult: BusinessResultWrapper<MiniAppInfo> = if (!TextUtils.isEmpty(experienceCode)) {
            atopRequest.requestPreviewMiniAppInfoSync(
                miniProgramId,
                "",
                jsSdkVersion,
                versionCode,
                experienceCode
            )
        } else {
            atopRequest.requestMiniAppInfoSync(
                miniProgramId,
                "",
                jsSdkVersion,
                versionCode
            )
        }

        if (
            checkInfoVOResult.bizResponse?.isSuccess == true &&
            (checkInfoVOResult.bizResult as MiniAppInfo?)?.functionalInfoVO != null
        ) {
            return GZLCheckResult(true, checkInfoVOResult.bizResult as MiniAppInfo?)
        }

        // For an unsupported version the returned info, if any, is flagged removed and saved,
        // which makes fetchFunctionEntryInfo ignore it next time.
        if(MINIPROGRAM_VERSION_NOT_SUPPORT == checkInfoVOResult.bizResponse?.errorCode){
            (checkInfoVOResult.bizResult as MiniAppInfo?)?.apply {
                isRemoved = true
                updateFunctionInfo(this)
            }
        }

        CheckExtraUtils.checkLog("checkinfo failed for $miniProgramId : ${checkInfoVOResult.bizResponse?.isSuccess} == ${checkInfoVOResult.bizResult as MiniAppInfo?}")
        return GZLCheckResult(false, null)
    }

    /**
     * Gets the info for one functional entry and downloads its package. When the entry is the host
     * app itself by isSameInfo, no request is made: the stored functional info is used if its
     * versionType is 100, else the host's own info. Otherwise the info is fetched remotely, and a
     * fetch failure returns ERROR_CODE_ATOP_RESULE_IS_EMPTY as the error code. A missing entry
     * returns success with no data.
     */
    fun downloadFunctional(
        miniApp: MiniApp,
        functionKey: String,
        jsSdkVersion: String
    ): GZLCheckResult<MiniAppInfo> {
        val functionApp =
            miniApp.miniFunctionAppMap[functionKey]
                ?: return GZLCheckResult(true)
        val functionInfo =
            if (isSameInfo(
                    functionApp.appId, functionApp.specialVersion, miniApp.miniAppInfo!!
                )
            ) {
                if (functionApp.miniFunctionInfo?.versionType == 100) {
                    functionApp.miniFunctionInfo
                } else {
                    miniApp.miniAppInfo
                }
            } else {
                // Experience info is requested only when the entry's version type is "preview" and
                // the host itself is a preview.
                val result = if (functionApp.versionType == "preview" && GZLMiniAppUtil.isPreview(miniApp.miniAppInfo)) {
                    fetchMiniAppInfo(
                        functionApp.appId,
                        jsSdkVersion,
                        functionApp.specialVersion,
                        "experience"
                    )
                } else {
                    fetchMiniAppInfo(
                        functionApp.appId,
                        jsSdkVersion,
                        functionApp.specialVersion,
                        null
                    )
                }
                if (result.isSuccess && result.data != null) {
                    result.data
                } else {
                    CheckExtraUtils.checkLog("checkinfo failed for ${functionApp.appId}")
                    return GZLCheckResult(
                        false, ERROR_CODE_ATOP_RESULE_IS_EMPTY, null, null
                    )
                }
            }

        return if (functionInfo != null) {
            download(functionInfo)
        } else {
            GZLCheckResult(false)
        }
    }

    /**
     * Runs the package downloader for functional resources and maps its integer status to a
     * result. Success means exactly EVENT_SUCCESS, and a RuntimeException becomes
     * ERROR_FAILED_DOWNLOAD_ERROR. The status goes into errorCode as text, and the passed info is
     * the data even on failure. Only a success persists the info.
     */
    private fun download(miniAppInfo: MiniAppInfo): GZLCheckResult<MiniAppInfo> {
        val functionDownStatus: Int = try {
            GZLPkgDownloadManager.Builder().miniAppInfo(miniAppInfo)
                .pkgType(ResourceDownloadType.FUNCTIONAL)
                .build()
                .downloadPkg()
        } catch (e: RuntimeException) {
            GZLLog.w(TAG, e.message)
            ERROR_FAILED_DOWNLOAD_ERROR
        }
        val isSuccess = functionDownStatus == EVENT_SUCCESS
        if (isSuccess) {
            updateFunctionInfo(miniAppInfo)
        }
        return GZLCheckResult(
            isSuccess, functionDownStatus.toString(), null, miniAppInfo
        )
    }

    /**
     * Saves the info both as the current record and under its version; the versioned record is
     * what fetchFunctionEntryInfo reads back. Null input is ignored.
     */
    private fun updateFunctionInfo(functionInfo: MiniAppInfo?) {
        if (functionInfo != null) {
            GZLStorageManager.saveMiniAppInfo(ResourceDownloadType.FUNCTIONAL, functionInfo)
            GZLStorageManager.saveMiniAppInfoByVersion(ResourceDownloadType.FUNCTIONAL,functionInfo);
        }
    }

    /**
     * True when the id equals the host's miniProgramId and the version is unpinned or equal to the
     * host's versionCode. For example, id "a" with a null version matches any host "a", while
     * version "2" fails against host version "3".
     */
    private fun isSameInfo(
        functionId: String?, specialVersion: String?, miniAppInfo: MiniAppInfo
    ): Boolean {
        val areEqual = functionId == miniAppInfo.miniProgramId
        return areEqual && (specialVersion.isNullOrEmpty() || specialVersion == miniAppInfo.versionCode)
    }

    /**
     * Parses the functional config from the package's config path. It then registers a listener so
     * script injection starts only after the host service has loaded, and runs that injection
     * through ThreadEnv.io(). A missing entry or missing info stops it without a report.
     */
    fun loadAfterKitJSInject(miniApp: MiniApp, functionKey: String) {
        val functionApp = miniApp.miniFunctionAppMap[functionKey] ?: return
        val info = functionApp.miniFunctionInfo ?: return
        var dir = GZLSandboxMiniApp.getInstance().getResourceDirByPkgType(
            ResourceDownloadType.FUNCTIONAL, info, functionApp.miniFunctionInfo!!.functionalInfoVO.randomNumber
        )
        CheckExtraUtils.checkLog("function config update ${functionApp.miniFunctionInfo?.miniProgramId} miniProgramId:${functionApp.miniFunctionInfo?.miniProgramId} dir is $dir")
        dir = GZLMiniAppConfigManager.getConfigPath(dir, miniApp)
        functionApp.functionConfig = GZLFunctionalConfigManager
            .parseFunctionalConfig(dir)
        miniApp.addOnServiceLoadedListener {
            ThreadEnv.io().execute { loadFunction(miniApp, functionKey) }
        }
    }

    /**
     * Reads app-service.json from the package directory and starts the script chain at index 0. A
     * missing file is read as empty text, and a null parse or null scripts list becomes an empty
     * list, which finishes loading at once.
     */
    private fun loadFunction(miniApp: MiniApp, functionKey: String) {
        CheckExtraUtils.checkLog("loadFunction js inject start with $functionKey")
        val functionApp = miniApp.miniFunctionAppMap[functionKey] ?: return
        val info = functionApp.miniFunctionInfo ?: return
        var dir = GZLSandboxMiniApp.getInstance().getResourceDirByPkgType(
            ResourceDownloadType.FUNCTIONAL, info, functionApp.miniFunctionInfo!!.functionalInfoVO.randomNumber
        )
        CheckExtraUtils.checkLog(
            "function ${functionApp.miniFunctionInfo?.miniProgramId} miniProgramId:${
                functionApp.miniFunctionInfo?.miniProgramId
            } dir is $dir"
        )
        val serviceJsonPath = "$dir${File.separator}app-service.json"
        val serviceJsonContent = GZLFileUtils.readFileToString(serviceJsonPath) ?: ""
        val serviceConfig =
            JSON.parseObject(serviceJsonContent, GZLServiceConfig::class.java)
        val listScripts: List<String> = serviceConfig?.scripts ?: emptyList()
        executeScript(miniApp, functionKey, functionApp, dir, 0, listScripts)
    }

    /**
     * Injects scripts one at a time: each success callback calls this again with index + 1, so
     * script order is kept and no two run together. Reaching an index equal to the list size marks
     * the service loaded, notifies the host and sends a success event; for two scripts that
     * happens on the third call. A failure stops the chain there, leaves isServiceLoaded unset and
     * sends a failed event with the callback message.
     */
    fun executeScript(
        miniApp: MiniApp,
        functionKey: String,
        functionApp: MiniFunctionApp,
        dir: String,
        index: Int,
        scripPaths: List<String>
    ) {
        GZLLog.i("==functionLOG==", "executeScript start")
        if (index == scripPaths.size) {
            functionApp.isServiceLoaded = true
            miniApp.onFunctionLogicJSLoaded()
            notifyFunctionalResult(
                GZLCheckResult(
                    true, FunctionResultBean(functionKey)
                )
            )
            return
        }
        val itemPath = scripPaths[index]
        miniApp.executeVoidScript(
            {
                // The file is read inside the supplied lambda, so when reading happens is left to
                // executeVoidScript.
                GZLFileUtils.readFileToString("$dir${File.separator}$itemPath")
            },
            itemPath,
            object : IGZLResultCallback2<String?> {
                override fun onSuccess(result: String?) {
                    GZLLog.i(TAG, "function js $itemPath invoke success")
                    CheckExtraUtils.checkLog("function js $itemPath index: $index in ${scripPaths.size} invoke success")
                    executeScript(miniApp, functionKey, functionApp, dir, index + 1, scripPaths)
                }

                override fun onFail(result: String?) {
                    GZLLog.e(TAG, "function js invoke failed $result")
                    FunctionTrackUtils.eventFunctionJSInjectFailed(
                        functionApp.appId, result
                    )
                    notifyFunctionalResult(
                        GZLCheckResult(
                            false,
                            "",
                            result,
                            FunctionResultBean(functionKey)
                        )
                    )
                }
            })
    }

    /**
     * Channel for script-injection results, separate from the download channel used by
     * notifyFunctionDownloadResult.
     */
    fun notifyFunctionalResult(result: GZLCheckResult<FunctionResultBean>) {
        ThingLiveBus.of(EventDefineOfGZLInnerFunctionalEvent::class.java).functionalJSInject()
            .send(result)
    }

    companion object {
        private const val TAG = "GZLMiniAppFunctionalPackage"

        /**
         * Status the package downloader returns on success; results are compared against it, and
         * it also serves as the data of successful download results.
         */
        private const val EVENT_SUCCESS = 90909090
        private const val ERROR_CODE_ATOP_RESULE_IS_EMPTY = "10010"
        private const val ERROR_FAILED_DOWNLOAD_ERROR = 10011

        @Volatile
        private var mInstance: GZLMiniAppFunctionalPackage? = null

        /**
         * Double-checked locking on the companion with a volatile field gives every caller the
         * same instance.
         */
        @JvmStatic
        fun instance(): GZLMiniAppFunctionalPackage {
            if (mInstance == null) {
                synchronized(this) {
                    if (mInstance == null) {
                        mInstance = GZLMiniAppFunctionalPackage()
                    }
                }
            }
            return mInstance!!
        }

        private const val MINIPROGRAM_VERSION_NOT_SUPPORT = "MINIPROGRAM_VERSION_NOT_SUPPORT"
    }
}

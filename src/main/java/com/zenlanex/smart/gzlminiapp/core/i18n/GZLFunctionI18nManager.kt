/*
 * Loads language data for each functional sub-app of a mini app and pushes it into that app's JS
 * environment. `downloadSync` walks `miniFunctionAppMap`. For each entry with a non-empty `appId`,
 * it either takes data already returned by `GZLMiniAppI18n.needUpdateFunctionalI18n` or starts an
 * IO coroutine that calls `updateI18n`. Successful data goes through `notifyI18nSuccess`, which
 * stores it on the function app and then calls `injectI18n` to run a script setting
 * `window.gzlConstant.initialProperties[appId].i18n`. Each entry with an `appId` also posts a
 * result event on the functional event bus, keyed by its map key.
 */
package com.zenlanex.smart.gzlminiapp.core.i18n

import com.alibaba.fastjson.JSON
import com.zenlanex.smart.gzlminiapp.core.api.callback.IGZLResultCallback2
import com.zenlanex.smart.gzlminiapp.core.api.utils.GZLLog
import com.zenlanex.smart.gzlminiapp.core.app.FunctionResultBean
import com.zenlanex.smart.gzlminiapp.core.app.MiniApp
import com.zenlanex.smart.gzlminiapp.core.check.BaseEntranceCheck
import com.zenlanex.smart.gzlminiapp.core.check.CheckExtraUtils
import com.zenlanex.smart.gzlminiapp.core.check.GZLCheckResult
import com.zenlanex.smart.gzlminiapp.core.constants.ResourceDownloadType
import com.zenlanex.smart.gzlminiapp.core.functional.EventDefineOfGZLInnerFunctionalEvent
import com.zenlanex.smart.gzlminiapp.core.track.FunctionTrackUtils
import com.zenlanex.smart.gzlminiapp.core.utils.isAutonomyFunc
import com.zenlanex.smart.gzlminiapp.smart_api.GZLWrapper
import com.calverex.android.eventbus.ThingLiveBus
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async

class GZLFunctionI18nManager(override var checkBuilder: BaseEntranceCheck.CheckBuilder) :
    IGZLi18nManager {

    companion object {
        const val TAG = "GZLFunctionali18nManager"
    }

    /**
     * Computed once on first use and then shared by every entry that `downloadSync` handles.
     */
    private val langType by lazy {
        defaultLangType()
    }

    override fun needDownload() = false

    /**
     * The result starts as success. Entries served from stored data never change it; only an
     * awaited update replaces it, so with several updated entries the last one wins.
     */
    override suspend fun downloadSync(): GZLCheckResult<String?> {
        var funcResult = GZLCheckResult<String?>(true)
        val functionMap = checkBuilder.miniApp?.miniFunctionAppMap
        if (functionMap.isNullOrEmpty()) {
            return funcResult
        }

        for (functionalItem in functionMap.entries) {
            val funcAppId = functionalItem.value.appId
            if (funcAppId.isNotEmpty()) {
                //需要下载i18n语言包
                val realTimeI18n = GZLWrapper.isDebugOpen()
                val version = if (realTimeI18n) {
                    "0"
                } else {
                    GZLMiniAppI18n.getMiniAppLangVersion(
                        ResourceDownloadType.FUNCTIONAL, funcAppId, "",
                        langType
                    )
                }

                val i18nData = if (realTimeI18n) {
                    null
                } else {
                    GZLMiniAppI18n.needUpdateFunctionalI18n(funcAppId, "", version, langType)
                }
                // Null or empty data means nothing usable is stored for this version, so an update
                // is started.
                if (i18nData.isNullOrEmpty()) {
                    // This is a fresh scope not tied to the caller, so when it is not awaited the
                    // update keeps running after `downloadSync` returns.
                    val deferred = CoroutineScope(Dispatchers.IO).async {
                        //需要更新i18n
                        val updateResult = GZLMiniAppI18n.updateI18n(
                            ResourceDownloadType.FUNCTIONAL,
                            funcAppId,
                            "",
                            version,
                            langType,
                            null
                        )
                        if (updateResult.isSuccess) {
                            // A null payload from a successful update is stored and injected as
                            // "{}", an empty object.
                            notifyI18nSuccess(
                                functionalItem.key,
                                updateResult.data ?: "{}"
                            )
                        } else {
                            // On failure nothing is stored or injected; only the failure is
                            // tracked before the result event below.
                            FunctionTrackUtils.eventFunctionI18nFailed(
                                functionalItem.value.appId,
                                updateResult.errorMessage
                            )
                        }
                        //通知结果
                        notifyI18nResult(
                            GZLCheckResult(
                                updateResult.isSuccess,
                                functionalItem.key
                            )
                        )

                        return@async updateResult
                    }
                    // Only autonomy function apps wait here. For other apps, success, storage and
                    // result events arrive later from the background job.
                    if (checkBuilder.miniApp?.isAutonomyFunc() == true) {
                        funcResult = deferred.await() as GZLCheckResult<String?>
                    }
                } else {
                    //直接通知
                    notifyI18nResult(GZLCheckResult(true, functionalItem.key))

                    //保存数据到内存
                    notifyI18nSuccess(functionalItem.key, i18nData)
                }
            } else {
                // Entries with an empty `appId` are skipped without any event.
                continue
            }

        }

        return funcResult
    }

    /**
     * Sends the result on the `functionI18nResult` channel. Listeners receive it for the
     * stored-data path and after each update finishes.
     */
    private fun notifyI18nResult(
        result: GZLCheckResult<FunctionResultBean>
    ) {
        ThingLiveBus.of(EventDefineOfGZLInnerFunctionalEvent::class.java)
            .functionI18nResult().send(result)
    }

    /**
     * Looks the app up again by map key and returns silently if the mini app or that entry is
     * gone. The stored text is kept in `langData` before injection.
     */
    private fun notifyI18nSuccess(
        functionKey: String,
        i18nData: String
    ) {
        val functionApp = checkBuilder.miniApp?.miniFunctionAppMap?.get(functionKey) ?: return
        FunctionTrackUtils.eventFunctionI18nSuccess(functionApp.appId)
        //保存语言数据并注入到jsEnv中
        functionApp.langData = i18nData
        // The lookup above only succeeds when `miniApp` is non-null, which is what this non-null
        // assertion relies on.
        checkBuilder.miniApp!!.injectI18n(functionApp.appId, i18nData)
    }

    private fun MiniApp.injectI18n(functionId: String, langData: String) {
        FunctionTrackUtils.eventFunctionJSInjectStart(functionId)
        val jsEnv = this.jsEnv
        // Parsing and re-serialising means only well-formed JSON text is spliced into the script.
        // Invalid data yields null, the script is skipped, and both tracking events still fire.
        val i18nJson = try {
            JSON.toJSONString(JSON.parse(langData))
        } catch (e: Exception) {
            GZLLog.w(TAG, "function $functionId i18n data is not valid json: ${e.message}")
            null
        }
        // Encodes the id as a JSON string literal, so abc becomes "abc" with quotes and escapes,
        // making it a valid JS property key.
        val functionKey = JSON.toJSONString(functionId)
        if (jsEnv != null && i18nJson != null) {
            // Falls back to `globalThis` where no `window` exists and creates the nested objects
            // only when missing. It then replaces this function's entry with a new object holding
            // the i18n data.
            val script = """
                if(typeof window == 'undefined'){
                    window = globalThis;
                }
                if(window.gzlConstant == undefined) {
                    window.gzlConstant = {};
                }
                if(window.gzlConstant.initialProperties == undefined){
                    window.gzlConstant.initialProperties = {};
                }
                window.gzlConstant.initialProperties[$functionKey] = {};
                window.gzlConstant.initialProperties[$functionKey].i18n = 
                    $i18nJson    
                ;
                
            """
            GZLLog.i(TAG, script)
            // The script runs asynchronously; both callbacks only log, so a failed injection
            // leaves the data in `langData` without retry.
            jsEnv.executeVoidScript(script, "i18n.js", object : IGZLResultCallback2<String> {
                override fun onSuccess(result: String?) {
                    CheckExtraUtils.checkLog("function $functionId inject i18n success $langData")
                }

                override fun onFail(result: String?) {
                    CheckExtraUtils.checkLog("function $functionId inject i18n failed")
                    GZLLog.w(TAG, "function $functionId inject i18n failed for $result")
                }

            })
        }
        // Recorded right after the injection is issued, whether or not a script was run.
        FunctionTrackUtils.eventFunctionJSInjectEnd(functionId)
    }

}

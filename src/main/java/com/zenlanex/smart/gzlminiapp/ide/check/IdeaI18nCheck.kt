/*
 * Prepares the language strings a mini app needs before it opens, then either moves on to the next
 * check or reports failure. onCheck picks the panel path when the wrapper reports a panel bean,
 * and the mini app path otherwise. Each path records the target language file in the extra bundle
 * and decides whether to download or read the cached copy. On an IO thread it merges that data
 * with the package's strings.json entry for the device language and saves it. The read and request
 * helpers also fill the container fields that the save step then writes back, so they must run
 * first on the same task. The result returns on the main thread, which is why both paths return
 * WAITING at once.
 */
package com.zenlanex.smart.gzlminiapp.ide.check

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.zenlanex.smart.gzlminiapp.R
import com.zenlanex.smart.gzlminiapp.core.api.callback.IGZLResultCallback
import com.zenlanex.smart.gzlminiapp.core.api.callback.IGZLResultCallback2
import com.zenlanex.smart.gzlminiapp.core.api.utils.GZLLog
import com.zenlanex.smart.gzlminiapp.core.check.BaseEntranceCheck.CheckBuilder
import com.zenlanex.smart.gzlminiapp.core.check.CheckAction
import com.zenlanex.smart.gzlminiapp.core.check.GZLCheckResult
import com.zenlanex.smart.gzlminiapp.core.download.GZLAtopRequest
import com.zenlanex.smart.gzlminiapp.core.i18n.GZLMiniAppI18n
import com.zenlanex.smart.gzlminiapp.core.i18n.GZLPanelI18n
import com.zenlanex.smart.gzlminiapp.core.sandbox.GZLSandboxMiniApp
import com.zenlanex.smart.gzlminiapp.core.thread.ThreadPoolManager
import com.zenlanex.smart.gzlminiapp.core.utils.GZLFileUtils
import com.zenlanex.smart.gzlminiapp.core.utils.GZLMiniAppUtil
import com.zenlanex.smart.gzlminiapp.ide.constants.IDEConstants
import com.zenlanex.smart.gzlminiapp.smart_api.GZLWrapper

class IdeaI18nCheck : IDEBaseEntranceCheck() {
    /**
     * Whole mini app language document from the last local read or download; the merged strings go
     * under its "langContent" before it is saved. It is null after a failed local read, so the
     * save step builds a fresh one.
     */
    private var jsonMiniAppContainerObject: JSONObject? = null
    /**
     * Whole panel language document, keyed directly by language with no "langContent" wrapper; set
     * by the panel read or request helper.
     */
    private var jsonPanelContainerObject: JSONObject? = null
    /**
     * Read once when the check is created; both documents use it as the key for the current
     * language.
     */
    private val langType: String = GZLWrapper.getLang(GZLMiniAppUtil.getAppContext())

    override fun onCheck(
        builder: CheckBuilder,
        callback: IGZLResultCallback<GZLCheckResult<*>>?
    ): CheckAction {
        GZLLog.i(IDEConstants.TAG_IDE, "=== check i18n")
        // The panel branch stores productId and timestamp on the builder first, because every
        // GZLPanelI18n call on that path identifies the file by them.
        return if (GZLWrapper.hasPanelBean(builder.miniApp?.extraId, builder.miniApp?.groupId)) {
            builder.productId =
                GZLWrapper.getPanelProductId(builder.miniApp?.extraId, builder.miniApp?.groupId)
            builder.timestamp =
                GZLWrapper.getPanelI18nTime(builder.miniApp?.extraId, builder.miniApp?.groupId)
            onCheckPanelI18n(builder, callback)
        } else {
            onCheckMiniAppI18n(builder, callback)
        }
    }

    /**
     * Computes the update decision on the calling thread, then downloads or reads, merges and
     * saves on an IO thread. It returns WAITING, and the callback is reached only from the save
     * result.
     */
    private fun onCheckMiniAppI18n(
        builder: CheckBuilder,
        callback: IGZLResultCallback<GZLCheckResult<*>>?
    ): CheckAction {
        val miniAppId = builder.miniApp?.miniAppId
        val channelId = builder.miniApp?.channelId
        val extraId = builder.miniApp?.extraId
        builder.miniApp?.extraBundle?.putString(
            "langFilePath",
            GZLMiniAppI18n.getI18nFile(
                miniAppId, channelId,
                GZLWrapper.getLang(GZLMiniAppUtil.getAppContext())
            )
        )
        val version: String? = GZLMiniAppI18n.getMiniAppLangVersion(
            miniAppId = miniAppId,
            channelId = channelId,
            langKey = langType
        )
        // Evaluated before the IO task so the task only has to branch on a boolean.
        val isNeedUpdateNow = GZLMiniAppI18n.needUpdateI18n(
            miniAppId, channelId, version,
            langType, extraId
        )
        ThreadPoolManager.executeIOByThing {
            // Either branch also replaces jsonMiniAppContainerObject, so the document saved below
            // comes from the same source as containerLangData.
            val containerLangData = if (isNeedUpdateNow) {
                requestContainerLangData(builder)
            } else {
                readLocalMiniAppLangData(builder)
            }
            val i18nStringJson = readI18NStringJson(builder)
            // Later arguments overwrite earlier keys, so strings.json entries win: container
            // {"a":"x","b":"y"} with strings {"b":"z"} gives {"a":"x","b":"z"}.
            val jsonMergeObject = mergeLangData(containerLangData, i18nStringJson)
            val jsonAddObject = JSONObject()
            // langContent is replaced by a single-language object, so the saved file holds only
            // the current language's strings.
            jsonAddObject[langType] = jsonMergeObject
            if (jsonMiniAppContainerObject == null) {
                jsonMiniAppContainerObject = JSONObject()
            }
            jsonMiniAppContainerObject?.set("langContent", jsonAddObject)
            val content = JSON.toJSONString(jsonMiniAppContainerObject)
            GZLMiniAppI18n.saveLangFile(
                miniAppId, channelId, content ?: "", langType,
                extraId, object : IGZLResultCallback2<GZLCheckResult<Any>> {
                    override fun onSuccess(result: GZLCheckResult<Any>?) {
                        // The save callbacks may arrive off the main thread, so the check chain is
                        // resumed on the main thread.
                        ThreadPoolManager.runOnMainThread {
                            toNextCheck(
                                builder,
                                callback
                            )
                        }
                    }

                    override fun onFail(result: GZLCheckResult<Any>?) {
                        GZLLog.e(IDEConstants.TAG_IDE, "check not panel i18n fail. $result")
                        ThreadPoolManager.runOnMainThread {
                            callback?.callback(
                                GZLCheckResult<Any>(
                                    false,
                                    "10007",
                                    result.toString()
                                )
                            )
                        }
                    }
                })
        }
        return CheckAction.WAITING
    }

    private fun onCheckPanelI18n(
        builder: CheckBuilder,
        callback: IGZLResultCallback<GZLCheckResult<*>>?
    ): CheckAction {
        val miniAppId = builder.miniApp?.miniAppId
        val extraId = builder.miniApp?.extraId
        builder.miniApp?.extraBundle?.putString(
            "langFilePath",
            GZLPanelI18n.getI18nFile(miniAppId, builder.productId, builder.timestamp)
        )
        val status = GZLPanelI18n.needUpdateI18n(
            miniAppId, builder.productId,
            builder.timestamp, extraId
        )
        ThreadPoolManager.executeIOByThing {
            // Only NO_NEED uses the cached file; any other status downloads fresh panel data.
            val jsonMergeObject: JSONObject = if (status === GZLPanelI18n.UpdateStatus.NO_NEED) {
                val panelLangData = readLocalPanelLangData(builder)
                val i18nJson = readI18NStringJson(builder)
                mergeLangData(panelLangData, i18nJson)
            } else {
                val panelLangData = requestPanelLangData(builder)
                val i18nJson = readI18NStringJson(builder)
                mergeLangData(panelLangData, i18nJson)
            }
            // If neither helper parsed a document, this call does nothing and the merged strings
            // do not reach the saved content.
            jsonPanelContainerObject?.set(langType, jsonMergeObject)
            GZLPanelI18n.saveLangFile(
                miniAppId,
                builder.productId,
                builder.timestamp,
                JSON.toJSONString(jsonPanelContainerObject),
                builder.miniApp?.extraId,
                object : IGZLResultCallback2<String> {
                    override fun onSuccess(result: String?) {
                        ThreadPoolManager.runOnMainThread {
                            toNextCheck(
                                builder,
                                callback
                            )
                        }
                    }

                    override fun onFail(result: String?) {
                        GZLLog.e(IDEConstants.TAG_IDE, "check panel i18n fail. $result")
                        ThreadPoolManager.runOnMainThread {
                            callback?.callback(
                                GZLCheckResult<Any>(
                                    false,
                                    "10007",
                                    result
                                )
                            )
                        }
                    }
                })
        }
        return CheckAction.WAITING
    }

    /**
     * Null arguments are skipped; a non-null string that is not a JSON object makes parseObject
     * throw, and nothing here catches it.
     */
    private fun mergeLangData(vararg langDataArg: String?): JSONObject {
        val jsonMergeObject = JSONObject()
        for (langData in langDataArg) {
            if (langData != null) {
                jsonMergeObject.putAll(JSONObject.parseObject(langData))
            }
        }
        return jsonMergeObject
    }

    private fun readLocalMiniAppLangData(builder: CheckBuilder): String? {
        val miniAppLocalData = GZLMiniAppI18n.readLanString(
            builder.miniApp?.miniAppId,
            builder.miniApp?.channelId, langType
        )
        return try {
            // On any parse or lookup error the document is cleared, so the caller starts an empty
            // one rather than reusing stale content.
            jsonMiniAppContainerObject = JSON.parseObject(miniAppLocalData)
            val jsonLangContent = jsonMiniAppContainerObject?.getJSONObject("langContent")
            jsonLangContent?.getString(langType)
        } catch (e: Exception) {
            GZLLog.w(IDEConstants.TAG_IDE, "read local miniapp lang fail..." + e.toString())
            jsonMiniAppContainerObject = null
            null
        }
    }

    private fun readLocalPanelLangData(builder: CheckBuilder): String? {
        val panelLocalData = GZLPanelI18n.readLanString(
            builder.miniApp?.miniAppId,
            builder.productId, builder.timestamp
        )
        // Unlike the mini app read, there is no try here, so a parse error reaches the IO task
        // that called it.
        jsonPanelContainerObject = JSON.parseObject(panelLocalData)
        return jsonPanelContainerObject?.getString(langType)
    }

    private fun readI18NStringJson(builder: CheckBuilder): String? {
        var i18nStringJsonLang: String?= null
        // Any failure, such as a null path, an unreadable file or bad JSON, is logged and yields
        // null, so the merge then uses only the container data.
        try {
            // The version type and versionCode from the preview info select which bundled copy of
            // strings.json is read.
            val miniAppVersionType = GZLMiniAppUtil.getMiniAppVersionType(builder.previewMiniAppInfo)
            val path = builder.miniApp?.let {
                GZLSandboxMiniApp.getInstance().getResourceI18nStringJson(
                    it.miniAppId,
                    miniAppVersionType,
                    builder.previewMiniAppInfo?.versionCode
                )
            }
            val content = GZLFileUtils.readFileToString(path)
            val i18nStringJsonObject = JSONObject.parseObject(content)
            val localZhCH = GZLWrapper.getLang(GZLMiniAppUtil.getAppContext())
            // strings.json is keyed by the language part of the locale, e.g. "zh" for "zh_CN"
            val localJSZh =localZhCH.split("_".toRegex()).toTypedArray()[0]
            // Null when strings.json has no entry for that language; a locale with no underscore,
            // such as "en", is used whole as the key.
            i18nStringJsonLang = i18nStringJsonObject.getString(localJSZh)
        } catch (e: Exception) {
            GZLLog.w(IDEConstants.TAG_IDE, "load i18n/strings.json fail..." + e.toString())
            e.printStackTrace()
        }
        return i18nStringJsonLang
    }

    private fun requestPanelLangData(builder: CheckBuilder): String? {
        return try {
            val mBusiness = GZLAtopRequest()
            // A synchronous network call; it runs only inside the IO task started by
            // onCheckPanelI18n.
            val responseWrapper = mBusiness.getPanelI18nSync(builder.productId)
            val resultStr = responseWrapper.bizResult
            // Replaces the panel document even when the language entry is missing, so the next
            // save writes the downloaded document.
            jsonPanelContainerObject = JSON.parseObject(resultStr)
            jsonPanelContainerObject?.getString(langType)
        } catch (e: Exception) {
            GZLLog.w(IDEConstants.TAG_IDE, "download panel lang fail..." + e.toString())
            null
        }
    }

    private fun requestContainerLangData(builder: CheckBuilder): String? {
        var containerLangData: String? = null
        try {
            val mBusiness = GZLAtopRequest()
            val responseMiniApp = mBusiness.requestMiniAppLanguageSync(
                builder.miniApp?.miniAppId,
                builder.miniApp?.channelId, langType, null
            )
            jsonMiniAppContainerObject = JSONObject.parseObject(responseMiniApp.bizResult)
            // The key comes from the response, not from langType, so the entry returned is the one
            // the server labels as its language.
            val langKey = jsonMiniAppContainerObject?.getString("langKey")
            val jsonLangContent = jsonMiniAppContainerObject?.getJSONObject("langContent")
            if (jsonLangContent != null) {
                // containerLangData stays null when the response has no langContent object, and
                // the merge then uses strings.json alone.
                containerLangData = jsonLangContent.getString(langKey)
            }
        } catch (e: Exception) {
            GZLLog.w(IDEConstants.TAG_IDE, "download miniapp lang fail..." + e.toString())
            e.printStackTrace()
        }
        return containerLangData
    }

    /**
     * Text shown for this step in the check progress, taken from app resources.
     */
    override fun getCheckInfo(): String {
        return GZLMiniAppUtil.getAppContext().getString(R.string.gzl_ide_check_i18n)
    }

    /**
     * Nothing extra is cleared here; the container fields are left as they are and cleanup is left
     * to the base class.
     */
    override fun release() {
        GZLLog.d(IDEConstants.TAG_IDE, "IdeaI18nCheck.destroy")
        super.release()
    }
}

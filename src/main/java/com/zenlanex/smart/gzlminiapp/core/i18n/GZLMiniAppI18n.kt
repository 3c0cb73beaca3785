/*
 * Keeps mini-app language (i18n) JSON files in the sandbox and the parsed language data in memory.
 * Paths are built from the app id, an optional channel id and the language key. The update methods
 * fetch data through GZLAtopRequest, either blocking or through a listener, and hand non-empty
 * bodies to saveLangFile. saveLangFile deletes the old file before writing the new one.
 * needUpdateI18n and the public saveLangFile then call setLangData, which updates both the shared
 * langData and the matching MiniApp, so the data from the most recent load or save wins.
 */
package com.zenlanex.smart.gzlminiapp.core.i18n

import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.zenlanex.smart.gzlminiapp.core.api.callback.IGZLResultCallback2
import com.zenlanex.smart.gzlminiapp.core.api.utils.GZLLog
import com.zenlanex.smart.gzlminiapp.core.app.GZLMiniAppManager
import com.zenlanex.smart.gzlminiapp.core.app.MiniApp
import com.zenlanex.smart.gzlminiapp.core.check.GZLCheckResult
import com.zenlanex.smart.gzlminiapp.core.constants.ResourceDownloadType
import com.zenlanex.smart.gzlminiapp.core.download.GZLAtopRequest
import com.zenlanex.smart.gzlminiapp.core.sandbox.GZLSandboxMiniApp
import com.zenlanex.smart.gzlminiapp.core.track.TrackUtil
import com.zenlanex.smart.gzlminiapp.core.utils.GZLFileUtils
import com.zenlanex.smart.gzlminiapp.core.utils.GZLMiniAppUtil
import com.zenlanex.smart.gzlminiapp.smart_api.adapter.BusinessResponseWrapper
import com.zenlanex.smart.gzlminiapp.smart_api.adapter.BusinessResultWrapper
import com.zenlanex.smart.gzlminiapp.smart_api.adapter.OnResponseListener
import com.calverex.smart.android.common.utils.ThingUtil
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.InputStream
import java.io.InputStreamReader
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

object GZLMiniAppI18n {
    /**
     * One object shared by every mini app, because this is a singleton. Each setLangData call
     * replaces it, so it holds whichever app's language was loaded or saved last.
     */
    var langData: JSONObject? = null
        private set

    private val I18N_FILE_TYPE = ".json"

    internal fun setLangData(
        currentLanguageData: String?,
        miniAppId: String?,
        devId: String?
    ) {
        // Parses the raw text, stores it globally, then gives the same object to the MiniApp found
        // for this app id and device id. If no MiniApp is found, only the global copy changes.
        langData = JSON.parseObject(currentLanguageData)
        val miniApp = GZLMiniAppManager.getInstance().getMiniApp(miniAppId, devId)
        if (miniApp != null) {
            miniApp.setLangData(langData)
        }
    }

    /**
     * get language version
     */
    @JvmStatic
    @JvmOverloads
    fun getMiniAppLangVersion(
        type: ResourceDownloadType = ResourceDownloadType.MINIAPP,
        miniAppId: String?,
        channelId: String?,
        langKey: String?
    ): String? {
        // Reads the "version" field of the stored file. For example, a file holding
        // {"version":"3",...} gives "3". A missing file, a parse error or a missing field gives
        // null.
        val filePath = getI18nFile(type, miniAppId, channelId, langKey)
        if (File(filePath).exists()) {
            val langJson = GZLFileUtils.readFileToString(filePath)
            return try {
                val miniAppLangInfoMap = JSON.parseObject(langJson)
                miniAppLangInfoMap?.get("version")?.toString()
            } catch (e: Exception) {
                null
            }
        }
        return null
    }

    /**
     * need update language
     */
    @JvmStatic
    fun needUpdateI18n(miniAppId: String?, channelId: String?, version: String?, langKey: String?, devId: String?): Boolean {
        // runBlocking holds the caller until the local file is read and cached. The result is
        // true, meaning a download is needed, when the version is null or "0" or no local file
        // exists. It is false when the file exists; in that case the file has been loaded and a
        // refresh has been requested.
        return runBlocking {
            if (version == null || "0" == version) return@runBlocking true
            if (existI18nRegions(miniAppId = miniAppId, channelId = channelId, langKey = langKey)) {
                withContext(Dispatchers.IO) {
                    val langData = readLanString(miniAppId, channelId, langKey)
                    setLangData(langData, miniAppId, devId)
                }

                // The refresh gets a null callback, so its outcome is never reported. The data
                // loaded just above stays in use until saveLangFile replaces it.
                updateI18n(miniAppId, channelId, version, langKey, devId, null)
                return@runBlocking false
            }
            return@runBlocking true
        }
    }

    /**
     * Works like needUpdateI18n but for FUNCTIONAL resources. It returns the stored text directly
     * instead of caching it, and null tells the caller that nothing local can be used.
     */
    fun needUpdateFunctionalI18n(miniAppId: String?, channelId: String?, version: String?, langKey: String?): String? {
        if (version == null || "0" == version) return null
        if (existI18nRegions(ResourceDownloadType.FUNCTIONAL, miniAppId, channelId, langKey)) {
            // The refresh runs in a new IO scope whose Deferred is dropped, so this method returns
            // without waiting for the download.
            CoroutineScope(Dispatchers.IO).async {
                updateI18n(ResourceDownloadType.FUNCTIONAL, miniAppId, channelId, version, langKey, null)
            }
            return readLanString(ResourceDownloadType.FUNCTIONAL, miniAppId, channelId, langKey)
        }
        return null
    }

    /**
     * language file
     */
    fun getI18nFile(miniAppId: String?, channelId: String?, langKey: String?): String {
        // A null id is tracked as an error and gives an empty path. Any File built from that path
        // reports that it does not exist.
        if (miniAppId == null) {
            TrackUtil.eventLangError(null, "langError:4-- getI18nFile miniAppId==null")
            return ""
        }
        var pathLabel = miniAppId
        if (!TextUtils.isEmpty(channelId)) {
            pathLabel = "${miniAppId}_$channelId"
        }
        // With miniAppId "a1", channelId "c2" and langKey "en", the path is
        // i18nDir("a1_c2")/a1_c2_en.json. With an empty channel it becomes
        // i18nDir("a1")/a1_en.json. A null langKey is written into the name as "null".
        return (GZLSandboxMiniApp.getInstance().getI18nDir(pathLabel) + File.separator + pathLabel + "_" + langKey + I18N_FILE_TYPE)
    }

    /**
     * language file
     */
    fun getI18nFile(
        type: ResourceDownloadType = ResourceDownloadType.MINIAPP,
        miniAppId: String?,
        channelId: String?,
        langKey: String?,
    ): String {
        if (miniAppId == null) {
            TrackUtil.eventLangError(null, "langError:4-- getI18nFile miniAppId==null")
            return ""
        }
        var pathLabel = miniAppId
        if (!TextUtils.isEmpty(channelId)) {
            pathLabel = "${miniAppId}_$channelId"
        }
        // Same naming as the overload without a type, but the directory is chosen per
        // ResourceDownloadType.
        return (GZLSandboxMiniApp.getInstance().getI18nDir(type, pathLabel) + File.separator + pathLabel + "_" + langKey + I18N_FILE_TYPE)
    }

    private fun existI18nRegions(
        type: ResourceDownloadType = ResourceDownloadType.MINIAPP,
        miniAppId: String?,
        channelId: String?,
        langKey: String?,
    ): Boolean {
        val filePath = getI18nFile(type, miniAppId, channelId, langKey)
        // Checks only that the file exists; its content is not checked.
        return File(filePath).exists()
    }

    /**
     * update language
     */
    @JvmOverloads
    fun updateI18n(
        resourceType: ResourceDownloadType = ResourceDownloadType.MINIAPP,
        miniAppId: String?,
        channelId: String?,
        version: String?,
        langKey: String?,
        devId: String?
    ): GZLCheckResult<String> {
        val mBusiness = GZLAtopRequest()
        GZLLog.i("MiniAppCheck", "updateI18n==miniAppId=" + miniAppId + ",version=" + version + ",langKey=" + langKey)
        // Blocking network call, so this overload should not run on the main thread.
        val i18nResult: BusinessResultWrapper<String>? = mBusiness.requestMiniAppLanguageSync(miniAppId, channelId, langKey, version)
        if (i18nResult?.bizResponse?.success == true) {
            // An empty body, "{}" or "true" counts as "nothing new". The call reports success with
            // the raw body and leaves the existing file untouched.
            if (TextUtils.isEmpty(i18nResult?.bizResult) || "{}" == i18nResult?.bizResult || "true" == i18nResult?.bizResult) {
                GZLLog.w("MiniAppCheck", "no saveLangFile")
                return GZLCheckResult<String>(true, i18nResult?.bizResult)
            }
            GZLLog.i("MiniAppCheck", "saveLangFile invoke")
            return saveLangFile(
                resourceType,
                miniAppId,
                channelId,
                GZLI18nKeyDebugUtils.i18nOriginalProcess(i18nResult?.bizResult, null, miniAppId ?: "") ?: "",
                langKey,
                devId
            )
        }
        // Both the code and the message are null when the request returned no wrapper at all.
        return GZLCheckResult<String>(false, i18nResult?.bizResponse?.errorCode, i18nResult?.bizResponse?.errorMsg)
    }

    /**
     * update language
     */
    @JvmStatic
    fun updateI18n(
        miniAppId: String?,
        channelId: String?,
        version: String?,
        langKey: String?,
        devId: String?,
        callback: IGZLResultCallback2<GZLCheckResult<Any>>?
    ) {
        val mBusiness = GZLAtopRequest()
        GZLLog.i("launch step", "updateI18n==miniAppId=" + miniAppId + ",version=" + version + ",langKey=" + langKey)
        // The outcome is reported only through the listener. Its success branch saves by calling
        // the blocking public saveLangFile.
        mBusiness.requestMiniAppLanguage(
            miniAppId, channelId, langKey, version,
            object : OnResponseListener<String?> {
                override fun onFailure(
                    bizResponse: BusinessResponseWrapper?,
                    extra: String?,
                    extra2: String?
                ) {
                    GZLLog.i("launch step", "not panel lang download failure." + bizResponse?.errorMsg)
                    val gzlCheckResult = GZLCheckResult<Any>(false, bizResponse?.errorCode, bizResponse?.errorMsg)
                    callback?.onFail(gzlCheckResult)
                }

                override fun onSuccess(
                    bizResponse: BusinessResponseWrapper?,
                    langData: String?,
                    extra: String?
                ) {
                    GZLLog.i("launch step", "not panel lang download success.langData=$langData")
                    // Unlike the blocking overload, a response whose success flag is not true also
                    // takes this branch and is reported to the callback as success, with nothing
                    // saved.
                    if (bizResponse?.success != true || TextUtils.isEmpty(langData) || "{}" == langData || "true" == langData) {
                        GZLLog.w("launch step", "no saveLangFile")
                        callback?.onSuccess(GZLCheckResult<Any>(true))
                    } else {
                        GZLLog.i("launch step", "saveLangFile invoke")
                        saveLangFile(
                            miniAppId,
                            channelId,
                            GZLI18nKeyDebugUtils.i18nOriginalProcess(langData, null, miniAppId ?: "") ?: "",
                            langKey,
                            devId,
                            callback
                        )
                    }
                }
            })
    }

    @JvmStatic
    fun saveLangFile(
        miniAppId: String?,
        channelId: String?,
        langData: String,
        langKey: String?,
        devId: String?,
        callback: IGZLResultCallback2<GZLCheckResult<Any>>?
    ): Unit? {
        // Blocks the calling thread while the delete and write run on IO. On success it returns
        // the value of callback.onSuccess. On failure it returns the value of onFail, and it
        // returns null when there is no callback.
        return runBlocking {
            val absLangFilePath = withContext(Dispatchers.IO) {
                GZLLog.i("launch step", "saveLangFile...")
                // The delete runs before the write. A failed write therefore leaves no language
                // file at all.
                deleteOldLang(ResourceDownloadType.MINIAPP, miniAppId, channelId, langKey)
                val absLangFilePath = getI18nFile(miniAppId, channelId, langKey)
                // Empty data skips the write and is treated as a failed save.
                val saveResult = !TextUtils.isEmpty(langData)
                        && GZLFileUtils.byteToFile(langData.toByteArray(), absLangFilePath)
                if (saveResult) return@withContext absLangFilePath
                return@withContext null
            }
            if (!absLangFilePath.isNullOrEmpty()) {
                GZLLog.i("launch step", "saveLangFile success")
                // The data is cached only after the file is written, so memory and disk match.
                setLangData(langData, miniAppId, devId)
                return@runBlocking callback?.onSuccess(GZLCheckResult<Any>(true))
            }
            // The error code "10007" is used for every failed save, with an empty message.
            callback?.onFail(GZLCheckResult<Any>(false, "10007", ""))
        }
    }

    /**
     * Blocking variant used by the typed updateI18n. It does not call setLangData. Instead it
     * returns the written text in the result so the caller can use it.
     */
    private fun saveLangFile(
        resourceType: ResourceDownloadType = ResourceDownloadType.MINIAPP,
        miniAppId: String?,
        channelId: String?,
        langData: String,
        langKey: String?,
        devId: String?
    ): GZLCheckResult<String> {
        deleteOldLang(resourceType, miniAppId, channelId, langKey)
        val absLangFilePath = getI18nFile(resourceType, miniAppId, channelId, langKey)
        val saveResult = !TextUtils.isEmpty(langData)
                && GZLFileUtils.byteToFile(langData.toByteArray(), absLangFilePath)
        if (saveResult) {
            return GZLCheckResult<String>(true, null, null, langData)
        }
        return GZLCheckResult<String>(false, "10007", "")
    }

    fun deleteOldLang(miniAppId: String?, channelId: String?, langKey: String?) {
        deleteOldLang(ResourceDownloadType.MINIAPP, miniAppId, channelId, langKey)
    }

    fun deleteOldLang(
        downloadType: ResourceDownloadType = ResourceDownloadType.MINIAPP,
        miniAppId: String?,
        channelId: String?,
        langKey: String?,
    ) {
        // A null id is ignored here, so no tracking event is sent from this path.
        if (miniAppId == null) return
        val file = File(getI18nFile(downloadType, miniAppId, channelId, langKey))
        if (file.exists()) {
            // The result of delete is ignored. A file that cannot be deleted is overwritten by the
            // later write.
            file.delete()
        }
    }

    fun readLanString(miniAppId: String?, channelId: String?, langKey: String?): String {
        val filePath = getI18nFile(miniAppId, channelId, langKey)
        // How a missing file is handled depends entirely on GZLFileUtils.readFileToString.
        return GZLFileUtils.readFileToString(filePath)
    }

    fun readLanString(downloadType: ResourceDownloadType = ResourceDownloadType.MINIAPP,
                      miniAppId: String?,
                      channelId: String?,
                      langKey: String?): String {
        val filePath = getI18nFile(downloadType, miniAppId, channelId, langKey)
        return GZLFileUtils.readFileToString(filePath)
    }

    /**
     * for config local
     *
     * @param miniApp
     * @return
     */
    @JvmStatic
    fun getMiniAppLangData(miniApp: MiniApp): String {
        // Builds {"TUNILocalizationManager":{"langKey":<app language>,"langContent":<object>}}
        // from the file whose path is stored in the mini app's extra bundle under "langFilePath".
        val langBaseMap = HashMap<String, Any>()
        val langMap = HashMap<String, Any>()
        val langFilePath = miniApp.extraBundle.getString("langFilePath")
        langMap["langKey"] = ThingUtil.getLang(GZLMiniAppUtil.getAppContext())
        val langObject = readTxtFile(langFilePath)
        var jsonObject = JSONObject.parseObject(langObject)
        // Removes one "langContent" wrapper if present. For example,
        // {"langContent":{"hi":"Hello"}} becomes {"hi":"Hello"}. Any other object is used as it
        // is.
        if (jsonObject != null && jsonObject.containsKey("langContent")) {
            jsonObject = jsonObject.getJSONObject("langContent")
        }
        langMap["langContent"] = jsonObject
        langBaseMap["TUNILocalizationManager"] = langMap
        return JSON.toJSONString(langBaseMap)
    }

    private fun readTxtFile(strFilePath: String): String {
        // Every line read, including the last, gets a trailing "\n".
        val content = StringBuilder()
        val file = File(strFilePath)
        try {
            val instream: InputStream = FileInputStream(file)
            val inputreader = InputStreamReader(instream)
            val buffreader = BufferedReader(inputreader)
            var line: String?
            while (buffreader.readLine().also { line = it } != null) {
                content.append(line).append("\n")
            }
            instream.close()
        } catch (e: Exception) {

        }
        return content.toString()
    }

}

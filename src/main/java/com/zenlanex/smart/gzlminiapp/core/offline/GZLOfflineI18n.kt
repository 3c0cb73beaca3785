/*
 * Writes one mini-app's translation table from the offline package to that app's per-language i18n
 * file. The source is chosen from offline.miniprograms[appId].i18n by langKey, and the destination
 * comes from GZLMiniAppI18n.getI18nFile for the same key. copySource parses the source, rewrites
 * its content under langKey and serializes the result to the destination, replacing any old file.
 * updateInfo is empty, so nothing else is recorded.
 */
package com.zenlanex.smart.gzlminiapp.core.offline

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.alibaba.fastjson.JSONReader
import com.zenlanex.smart.gzlminiapp.core.api.utils.GZLLog
import com.zenlanex.smart.gzlminiapp.core.bean.offline.GZLOfflineInfoBean
import com.zenlanex.smart.gzlminiapp.core.i18n.GZLMiniAppI18n
import com.zenlanex.smart.gzlminiapp.core.i18n.I18NData
import com.zenlanex.smart.gzlminiapp.core.sandbox.GZLSandboxMiniApp
import com.calverex.smart.base.utils.ThingFileUtils
import java.io.File
import java.io.FileInputStream
import java.io.InputStreamReader
import java.io.Reader

open class GZLOfflineI18n(val appId: String, offline: GZLOfflineInfoBean) :
    AbsGZLOfflineSourceManager(offline) {
    internal val langKey by lazy { langKeyProvider() }

    override fun destPath(): String = GZLMiniAppI18n.getI18nFile(appId, "", langKey)

    override fun sourceAssetsPath(): String {
        // Unlike the container loader, this choice depends on langKey rather than the device
        // language from GZLWrapper; a key starting with zh in any case picks the zh path.
        val zh = isChinese()
        return if (zh) {
            offline.miniprograms?.get(appId)?.i18n?.zh
        } else {
            offline.miniprograms?.get(appId)?.i18n?.en
        } ?: ""
    }


    @Throws(GZLOfflineException::class)
    override fun copySource() {
        if (!shouldCopySource()) return
        if (sourceAssetsPath().isNotEmpty() && destPath().isNotEmpty()) {
            val i18n = try {
                val i18nFile =
                    File(
                        GZLSandboxMiniApp.getInstance().offlineSandboxManager.offlineRootDir,
                        sourceAssetsPath()
                    )
                val reader: Reader = InputStreamReader(FileInputStream(i18nFile), Charsets.UTF_8)
                val parseObject = reader.use { JSONReader(it).readObject(I18NData::class.java) }
                parseObject.langKey = langKey
                val json = JSONObject()
                // All values go under the one langKey, so the last entry iterated is the one kept.
                parseObject.langContent?.entries?.forEach {
                    json.put(langKey, it.value)
                }
                parseObject.langContent = json
                parseObject
            } catch (e: Exception) {
                GZLLog.e(TAG, "i18n parse error: ${e.message}")
                throw GZLOfflineException(e.message, e)
            } ?: return
            val file = File(destPath())
            // If the file cannot be recreated, the method returns without writing and without
            // throwing.
            if (ThingFileUtils.createFileByDeleteOldFile(file)) {
                file.outputStream().use { os ->
                    os.write(JSON.toJSONBytes(i18n))
                }
            }
        }
    }

    override fun shouldCopySource(): Boolean {
        // Only-offline apps overwrite an existing file on every call, while other apps write the
        // file only when it is missing.
        return !File(destPath()).exists() || offline.miniprograms?.get(appId)?.isOnlyLoadOffline == true
    }

    override fun updateInfo() {}

    private fun isChinese(): Boolean {
        return langKey.startsWith("zh", ignoreCase = true) || langKey.startsWith("zh_cn", true) || langKey.startsWith("zh_hans", true)
    }

}

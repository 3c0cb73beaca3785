/*
 * Loads the container-level translation table from the offline package straight into
 * GZLContainerI18n rather than copying a file. copySource is fully overridden, so this class never
 * uses its empty destination and source paths or its empty updateInfo. The file path comes from
 * offline.baseI18n, chosen by the device language, and is resolved against the offline sandbox
 * root.
 */
package com.zenlanex.smart.gzlminiapp.core.offline

import com.alibaba.fastjson.JSONObject
import com.alibaba.fastjson.JSONReader
import com.zenlanex.smart.gzlminiapp.core.api.utils.GZLLog
import com.zenlanex.smart.gzlminiapp.core.bean.offline.GZLOfflineInfoBean
import com.zenlanex.smart.gzlminiapp.core.i18n.GZLContainerI18n
import com.zenlanex.smart.gzlminiapp.core.i18n.I18NData
import com.zenlanex.smart.gzlminiapp.core.sandbox.GZLSandboxMiniApp
import com.zenlanex.smart.gzlminiapp.smart_api.GZLWrapper
import java.io.File
import java.io.FileInputStream
import java.io.InputStreamReader
import java.io.Reader

internal class GZLOfflineContainerI18n(offline: GZLOfflineInfoBean) :
    AbsGZLOfflineSourceManager(offline) {
    private val langKey by lazy { langKeyProvider() }

    override fun destPath(): String = ""

    override fun sourceAssetsPath(): String = ""

    override fun shouldCopySource(): Boolean {
        // container 层 i18n 仅在尚未加载时加载
        return !GZLContainerI18n.hasLoaded()
    }

    override fun copySource() {
        if (!shouldCopySource()) return
        // A language such as zh_TW or ZH selects the zh entry, and anything else, such as en_US,
        // selects en. If baseI18n or the chosen entry is null, nothing is loaded.
        val zh = isChinese()
        val i18nPath = if (zh) {
            offline.baseI18n?.zh
        } else {
            offline.baseI18n?.en
        } ?: return

        val i18n = try {
            val i18nFile =
                File(
                    GZLSandboxMiniApp.getInstance().offlineSandboxManager.offlineRootDir,
                    i18nPath
                )
            val reader: Reader = InputStreamReader(FileInputStream(i18nFile), Charsets.UTF_8)
            val parseObject = reader.use { JSONReader(it).readObject(I18NData::class.java) }
            parseObject.langKey = langKey
            val json = JSONObject()
            // Each entry's value is put under the same langKey, so after the loop the object holds
            // a single entry: the value of the last entry iterated.
            parseObject.langContent?.entries?.forEach {
                json.put(langKey, it.value)
            }
            parseObject.langContent = json
            parseObject
        } catch (e: Exception) {
            // Read and parse failures are logged only as a warning but are still rethrown, so the
            // caller sees them.
            GZLLog.w(TAG, "container i18n parse error: ${e.message}")
            throw GZLOfflineException(e.message, e)
        } ?: return
        GZLContainerI18n.updateContainerI18n(i18n)
    }

    override fun updateInfo() {}

    private fun isChinese(): Boolean {
        val lang = GZLWrapper.getLang(GZLWrapper.getApplication())
        return lang.startsWith("zh", ignoreCase = true) || lang.startsWith("zh_cn") || lang.startsWith("zh_hans")
    }
}

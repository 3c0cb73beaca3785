/*
 * Reads a mini-app functional config JSON file from disk into a GZLFunctionConfig with fastjson.
 * It then fills each page's window settings from the top-level window config through
 * GZLMiniAppConfigManager.mergeWindowConfigIfPageNull. It returns null when the file is missing,
 * which is logged, or when reading, parsing or merging throws.
 */
package com.zenlanex.smart.gzlminiapp.core.config

import com.alibaba.fastjson.JSON
import com.zenlanex.smart.gzlminiapp.core.bean.GZLFunctionConfig
import com.zenlanex.smart.gzlminiapp.core.bean.MiniAppPageConfig
import com.zenlanex.smart.gzlminiapp.core.check.CheckExtraUtils
import java.io.File

/**
 *description： 解析小程序的功能配置文件
 */
object GZLFunctionalConfigManager {
    fun parseFunctionalConfig(configPath: String): GZLFunctionConfig? {
        val file = File(configPath)
        if (!file.exists()) {
            CheckExtraUtils.checkLog("$configPath is not exist")
            return null
        }
        return try {
            val readText = file.readText()
            val functionConfig = JSON.parseObject(readText, GZLFunctionConfig::class.java)
            // 合并window配置
            functionConfig.pages.forEach {
                val mergeWindowConfigIfPageNull = GZLMiniAppConfigManager.mergeWindowConfigIfPageNull(functionConfig.window, it.value, it.value.isEnablePullDownRefresh)
                // Each page entry is overwritten under its own existing key with the merged
                // result, so the set of page keys stays unchanged.
                functionConfig.pages.put(it.key, mergeWindowConfigIfPageNull)
            }
            functionConfig
        } catch (e: Throwable) {
            null
        }
    }
}

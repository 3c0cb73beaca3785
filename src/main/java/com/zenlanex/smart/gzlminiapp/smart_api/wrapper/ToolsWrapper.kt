/*
 * Forwards archive extraction and device id lookup to MiniAppConfig.config.toolsAdapter.
 * Extraction is logged with both paths, and its Boolean result comes from the adapter.
 */
package com.zenlanex.smart.gzlminiapp.smart_api.wrapper

import com.zenlanex.smart.gzlminiapp.smart_api.MiniAppConfig
import com.zenlanex.smart.gzlminiapp.smart_api.WrapperLog
import com.zenlanex.smart.gzlminiapp.smart_api.adapter.IToolsAdapter

interface ToolsWrapper : IToolsAdapter {
    override fun unTargzFile(absFilePath: String, destPath: String): Boolean {
        WrapperLog.d("unTargzFile,absFilePath=${absFilePath},destPath=${destPath}")
        return MiniAppConfig.config.toolsAdapter.unTargzFile(absFilePath, destPath)
    }

    override fun getDeviceId(): String? {
        // Unlike unTargzFile, this lookup writes no log line.
        return MiniAppConfig.config.toolsAdapter.getDeviceId()
    }

}

package com.zenlanex.smart.gzlminiapp.smart_api.adapter

/**
 * Host tools: unpacking a downloaded package and the phone's id.
 */
interface IToolsAdapter {
    fun unTargzFile(absFilePath: String, destPath: String): Boolean

    fun getDeviceId(): String?
}

package com.calverex.smart.file.uploader.interf

import com.calverex.smart.android.network.Business
import com.calverex.smart.file.uploader.bean.FileUrlResult

/**
 * Turns uploaded files' business urls (object keys) into signed download urls.
 */
interface IFileUrl {
    fun getFileUrlsWithBizUrls(
        bizUrls: MutableList<String>,
        bizType: String,
        expirationInHour: String,
        callback: Business.ResultListener<FileUrlResult>
    )
}

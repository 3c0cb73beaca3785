/*
 * Resolves biz URLs into file URLs for a biz type and an expiry in hours. Each call hands the
 * request to a new FileUploadBusiness, and results arrive only through the given listener.
 */
package com.calverex.smart.file.uploader.impl

import com.calverex.smart.android.network.Business
import com.calverex.smart.file.uploader.bean.FileUrlResult
import com.calverex.smart.file.uploader.business.FileUploadBusiness
import com.calverex.smart.file.uploader.interf.IFileUrl

class FileUrlRespository : IFileUrl {
    override fun getFileUrlsWithBizUrls(
        bizUrls: MutableList<String>,
        bizType: String,
        expirationInHour:String,
        callback: Business.ResultListener<FileUrlResult>
    ) {
        val business = FileUploadBusiness()
        business.getFileUrlsWithBizUrls(bizUrls, bizType, expirationInHour,callback)
    }
}

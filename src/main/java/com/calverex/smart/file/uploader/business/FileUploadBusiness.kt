/*
 * Wraps four server APIs used for file upload and download. Each method builds ApiParams with an
 * API name and version, adds post fields, and hands off to asyncRequest, which parses the response
 * into the given bean class and delivers it to the ResultListener. The class holds no state of its
 * own, so calls do not depend on each other's order.
 */
package com.calverex.smart.file.uploader.business

import com.alibaba.fastjson.JSON
import com.calverex.smart.android.base.ApiParams
import com.calverex.smart.android.network.Business
import com.calverex.smart.file.uploader.bean.FileUploadResult
import com.calverex.smart.file.uploader.bean.FileUrlResult
import com.calverex.smart.file.uploader.bean.SignedDetailBean
import com.calverex.smart.file.uploader.bean.SignedRequest
import com.calverex.smart.file.uploader.bean.StorageSign

class FileUploadBusiness : Business() {

    /**
     * Requests a storage signature for a file name under a business type, using version 2.0 of the
     * sign API.
     */
    fun getStorageSign(fileName: String, bizType: String, callback: ResultListener<StorageSign>) {
        val api = ApiParams(API_GET_STORAGE_SIGN, "2.0")
        api.putPostData("uploadFileName", fileName)
        api.putPostData("biz", bizType)
        asyncRequest(api, StorageSign::class.java, callback)
    }

    /**
     * Sends the token under the key uploadToken, while pollingLargeFile sends its token under
     * pollingToken to a different API.
     */
    fun checkFile(token: String, callback: ResultListener<FileUploadResult>) {
        val api = ApiParams(API_GET_FILE_URL, "1.0")
        api.putPostData("uploadToken", token)
        asyncRequest(api, FileUploadResult::class.java, callback)
    }

    fun pollingLargeFile(token: String, callback: ResultListener<FileUploadResult>) {
        val api = ApiParams(API_GET_LARGE_FILE_URL, "1.0")
        api.putPostData("pollingToken", token)
        asyncRequest(api, FileUploadResult::class.java, callback)
    }

    fun getFileUrlsWithBizUrls(
        bizUrls: List<String>,
        bizType: String,
        expirationInHour: String,
        callback: ResultListener<FileUrlResult>
    ) {
        // The business type is sent as a plain field, while the URL list travels as a single JSON
        // string in signedRequest.
        val api = ApiParams(API_GET_FILE_WITH_BIZ_URL, "2.0")
        api.putPostData("biz", bizType)
        // Each URL becomes one resource whose objectKey is that URL; for example, two URLs give
        // two resources. expiration gets the same value on every pass, so with an empty list
        // neither resources nor expiration are filled from the arguments.
        val data = SignedRequest().apply {
            for (url in bizUrls) {
                resources.add(SignedDetailBean().apply { objectKey = url })
                expiration = expirationInHour
            }
        }
        // fastjson serializes the bean through its properties into the string sent as the field
        // value.
        api.putPostData("signedRequest", JSON.toJSONString(data))
        asyncRequest(api, FileUrlResult::class.java, callback)
    }

    /**
     * Server API names; each is paired in its method with a fixed version string.
     */
    companion object {
        private const val API_GET_FILE_URL = "thing.open.iot.upload.file.check"
        private const val API_GET_LARGE_FILE_URL = "thing.open.iot.upload.file.big.public.get"
        private const val API_GET_STORAGE_SIGN = "thing.open.iot.upload.sign.get"
        private const val API_GET_FILE_WITH_BIZ_URL = "thing.web.fastroute.download.sign"
    }
}

/*
 * Uploads a local file in three stages: it asks the business layer for a storage signature for the
 * file name and bizType, PUTs the raw bytes to the signed URL through OkHttp, then checks the
 * upload by the sign's token. If the check returns a polling token, it polls pollingLargeFile on a
 * main-looper Handler until a result reports isEnd or failures reach MAX_POLLING_TIMES.
 * startUpload must run first, because it stores the callback and sets the counter and interval
 * that every later stage reads. Subclasses supply only the content type, and onDestroy cancels
 * pending polls.
 */
package com.calverex.smart.file.uploader.impl

import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.ThingSmartNetWork
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.file.uploader.bean.FileUploadResult
import com.calverex.smart.file.uploader.bean.StorageSign
import com.calverex.smart.file.uploader.business.FileUploadBusiness
import com.calverex.smart.file.uploader.interf.IFileUploader
import com.calverex.smart.home.sdk.callback.IThingResultCallback
import java.io.File
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Request
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.Response

/**
 * 文件上传器
 * @property file 文件
 */
abstract class FileUploader @JvmOverloads constructor(
    val bizType: String,
    var file: File,
    val delayTime: Float = 2f,
    val pollMaxCount: Int = 5) : IFileUploader {

    //回调
    lateinit var callback: IThingResultCallback<FileUploadResult>
    //轮询失败次数
    var errorCount = 0
    //最大轮询次数
    var MAX_POLLING_TIMES = 5
    //业务类
    private val business = FileUploadBusiness()

    //轮询用的handler
    internal val handler = Handler(Looper.getMainLooper())
    //轮询间隔
    var delays:Long = 2000
    var tag = "FileUploader"

    /**
     * Non-positive arguments keep the field defaults of 2000 ms and 5 attempts.
     */
    override fun startUpload(callback: IThingResultCallback<FileUploadResult>) {
        this.callback = callback
        // errorCount is shared by every polling round of one upload, so resetting it here gives a
        // reused uploader a full MAX_POLLING_TIMES budget.
        errorCount = 0
        if (delayTime > 0) {
            // Converts seconds to milliseconds and truncates, so 1.5 gives 1500 ms and 0.0005
            // gives 0 ms.
            this.delays = (delayTime * 1000).toLong()
        }
        if (pollMaxCount > 0) {
            this.MAX_POLLING_TIMES = pollMaxCount
        }
        execute()
    }

    /**
     * Both local checks run before any network call and report an empty error code.
     */
    private fun execute() {
        if (!file.exists()) {
            callback.onError("", "file cannot be null or file not exist")
            return
        }
        if (file.isDirectory) {
            callback.onError("", "file cannot be a directory")
            return
        }

        // The signature is requested by the file's name and bizType only; success hands the
        // returned action URL, headers and token to executeUpload.
        business.getStorageSign(file.name, bizType, object : Business.ResultListener<StorageSign> {
            override fun onFailure(businessResponse: BusinessResponse, storageSign: StorageSign?, err: String?) {
                callback.onError(businessResponse.errorCode, businessResponse.errorMsg)
            }

            override fun onSuccess(businessResponse: BusinessResponse, storageSign: StorageSign?, res: String?) {
                // A success without a sign body is reported as an error, because executeUpload
                // reads fields of the sign.
                if (storageSign == null) {
                    callback.onError("", "internal error,storageSign cannot be null")
                }else{
                    executeUpload(file, storageSign, callback)
                }
            }

        })
    }
    
    /**
     * Supplies the MIME type for the PUT body; a string OkHttp cannot parse leaves the body
     * without a media type.
     */
    abstract fun getContentType(): String


    /**
     * Builds a PUT of the file bytes to s.action, copies every signed header, and sends the
     * request asynchronously.
     */
    private fun executeUpload(file:File, s: StorageSign, callback: IThingResultCallback<FileUploadResult>) {

        val mediaType = getContentType().toMediaTypeOrNull()
        val request = Request.Builder().url(s.action).put(file.asRequestBody(mediaType))
        if (s.headers.isNotEmpty()) {
            for ((key, value) in s.headers) {
                request.addHeader(key, value)
            }
        }

        val r = request.build()
        L.i(tag,"net...... ")

        // enqueue returns at once, and OkHttp invokes these callbacks on its worker thread, so the
        // check step starts there.
        ThingSmartNetWork.getOkHttpClient().newCall(r).enqueue(object : Callback {
            override fun onFailure(e: Call, ioException: IOException) {
                // Transport failures pass the exception message as both the code and the message,
                // and either may be null.
                callback.onError(ioException.message, ioException.message)
            }

            override fun onResponse(call: Call, response: Response) {
                L.i(tag,"request......")
                // Only the status is used, so the body is closed at once; isSuccessful reads the
                // status code (200..299) and still works after the close.
                response.close()
                if (response.isSuccessful) {
                    L.i(tag,"checkt request......")
                    checkUploadFile(s)
                } else {
                    L.e(tag,"error request......")
                    // HTTP failures report the numeric status as text, for example "403" with its
                    // reason phrase.
                    callback.onError(response.code.toString(), response.message)
                }
            }
        })
    }

    /**
     * A check result that carries a pollingToken means the server is still processing, so polling
     * takes over; otherwise the result is final.
     */
    private fun checkUploadFile(s: StorageSign) {
        business.checkFile(s.token, object : Business.ResultListener<FileUploadResult> {

            override fun onSuccess(response: BusinessResponse?, result: FileUploadResult?, errMsg: String?) {
                L.e(tag,"checkuploadFail request......")
                if (result == null) {
                    callback.onError("", "internal error,FileUploader # result cannot be null")
                    return
                }
                // TextUtils.isEmpty treats null and "" alike, so either value ends the flow with
                // success.
                if (!TextUtils.isEmpty(result.pollingToken)) {
                    checkLargeFileByPolling(result)
                } else {
                    callback.onSuccess(result)
                }
            }

            override fun onFailure(response: BusinessResponse?, result: FileUploadResult?, err: String?) {
                callback.onError(response?.errorCode, response?.errorMsg)
            }
        })
    }

    /**
     * 轮询大文件
     * @params result 文件结构信息对象
     */
    internal fun checkLargeFileByPolling(result: FileUploadResult) {
        // A result that is already marked isEnd is delivered without any poll request.
        if (result.isEnd) {
            callback.onSuccess(result)
        } else {
            // A result with isEnd false and a null pollingToken does nothing, so no callback
            // fires.
            result.pollingToken?.let {
                business.pollingLargeFile(it, object : Business.ResultListener<FileUploadResult> {
                    override fun onFailure(response: BusinessResponse?, bizResult: FileUploadResult?, apiName: String?) {
                        // Failures count across the whole poll sequence, and successful polls do
                        // not reset the count; with the default of 5, the fifth failure reports
                        // the error after four delayed retries.
                        errorCount++
                        if (errorCount >= MAX_POLLING_TIMES) {
                            callback.onError(response?.errorCode, response?.errorMsg)
                        } else {
                            // The retry polls with the same result and token after delays ms on
                            // the main looper.
                            handler.postDelayed({ checkLargeFileByPolling(result) }, delays)
                        }
                    }

                    override fun onSuccess(response: BusinessResponse?, bizResult: FileUploadResult?, apiName: String?) {
                        if(bizResult == null){
                            callback.onError("", "internal error,FileUploader#140 p1 cannot be null")
                            return
                        }
                        // If the new result is not finished but lacks fileId, publicUrl or
                        // pollingToken, it is dropped and the previous result is retried after a
                        // fixed 2000 ms, independent of delays; otherwise the new result and its
                        // token are polled after delays ms.
                        if (bizResult.isEnd) {
                            callback.onSuccess(bizResult)
                        } else if (TextUtils.isEmpty(bizResult.fileId)
                                        || TextUtils.isEmpty(bizResult.publicUrl)
                                        || TextUtils.isEmpty(bizResult.pollingToken)) {
                            // 结果不完整，按原结果重试
                            handler.postDelayed({ checkLargeFileByPolling(result) }, 2000)
                        } else {
                            //延时轮询
                            handler.postDelayed({ checkLargeFileByPolling(bizResult) }, delays)
                        }
                    }
                })

            }
        }
    }

    override fun onDestroy() {
        // Passing null removes every pending delayed poll, so no checkLargeFileByPolling runs from
        // this handler after destroy.
        handler.removeCallbacksAndMessages(null)
        business.onDestroy()
    }
}

/*
 * Encrypts local files and uploads them with an HTTP PUT, reporting progress and a FileUploadData
 * result through Kotlin lambdas. fileUpload encrypts the file, wraps it in a progress-reporting
 * body and enqueues it on a lazily built OkHttpClient. Each pending Call is kept in a locked list
 * so cancelFileUpload can cancel them all, and the enqueue callbacks delete the temporary
 * encrypted file and drop the call from the list when it finishes. newOkHttpClient takes its
 * timeouts, dispatcher, pinning, DNS, protocol and TLS setup from the network library's global
 * settings.
 */
package com.calverex.smart.ipc.panel.api.base.utils

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.webkit.MimeTypeMap
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.android.network.ThingSmartNetWork
import com.calverex.smart.android.network.http.HttpEventListener
import com.calverex.smart.android.network.http.dns.ThingOKHttpDNS
import com.calverex.smart.android.network.http.pin.ThingCertificatePinner
import com.calverex.smart.android.network.request.ThingSmartNetWorkExecutorManager
import com.calverex.smart.android.network.util.TLSSocketFactory
import com.calverex.smart.camera.audiomanager.encryption.FileEncryptionUtil
import com.calverex.smart.camera.audiomanager.network.AudioUploadBody
import java.io.File
import java.io.IOException
import java.security.GeneralSecurityException
import java.security.KeyStore
import java.util.Arrays
import java.util.concurrent.TimeUnit
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManager
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Dispatcher
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response

class UploadFileHelper constructor(private val context: Context) {

    companion object {
        const val TAG = "UploadFileHelper"
    }

    /**
     * Holds every Call still in flight. Adds, removes and cancellation all lock on the list
     * itself, because the enqueue callbacks run on OkHttp threads while the other methods may run
     * on other threads.
     */
    private val mFileUploadCallArray = ArrayList<Call>()
    /**
     * Built on first use and shared by every upload made through this helper instance.
     */
    private val mOkHttpClient: OkHttpClient by lazy {
        newOkHttpClient()
    }

    private val mMainHandler = Handler(Looper.getMainLooper())

    fun fileUpload(url: String, file: File, key: String, headers: Map<String, String>,
                   progress: ((progress: Float) -> Unit),
                   callback: ((fileData: FileUploadData) -> Unit)): Call? {
        // An empty URL returns before any encryption happens. The callback then gets errMsg
        // "errCode:-1, errMsg:fileUpload url is empty" synchronously on the caller's thread, and
        // the method returns null.
        if (TextUtils.isEmpty(url)) {
            L.i(TAG, "fileUpload invoke fail")
            callback.invoke(FileUploadData("-1", "fileUpload url is empty"))
            return null
        }
        L.i(TAG, "fileUpload url:$url")
        // An unknown extension gives an empty type string, which toMediaTypeOrNull turns into
        // null, so the body is sent without a parsed media type.
        val mediaType = getMimeType(file).toMediaTypeOrNull()
        L.i(TAG, "encryptFile start")
        // Encryption runs synchronously on the calling thread before the request is built. The
        // encrypted file, not the original, is the one uploaded and later deleted.
        val encryptFile = FileEncryptionUtil.encryptFile(context, key, file)
        L.i(TAG, "encryptFile end")
        val requestBody = AudioUploadBody(RequestBody.create(mediaType, encryptFile)) {
            mMainHandler.post {
                // Progress is capped below completion, so a reported 1.0 arrives as 0.99. Only the
                // success callback signals that the upload has finished.
                progress.invoke(Math.min(it, 0.99f))
            }
        }
        val builder = Request.Builder().url(url).put(requestBody)

        val iterator: Iterator<Map.Entry<String, String>> = headers.iterator()
        while (iterator.hasNext()) {
            val next = iterator.next()
            val name = next.key
            val value = next.value
            builder.addHeader(name, value)
        }

        val build = builder.build()
        val uploadCall = mOkHttpClient.newCall(build)
        // The call is registered before enqueue, so a cancelFileUpload issued right after this
        // method returns can still reach it.
        synchronized(mFileUploadCallArray) { mFileUploadCallArray.add(uploadCall) }
        uploadCall.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                L.i(TAG, "fileUpload fail: ${e.message}")
                mMainHandler.post {
                    // 如果是手动取消的回调，isCanceled会被标记成true，保证上层知道自己取消了
                    callback.invoke(FileUploadData("-1", e.message).also {
                        it.isCanceled = call.isCanceled();
                    })
                }
                // 无论上传成功或失败，都删除临时加密文件
                encryptFile?.delete()
                synchronized(mFileUploadCallArray) { mFileUploadCallArray.remove(uploadCall) }
            }

            override fun onResponse(call: Call, response: Response) {
                // Only the status line is used, so the response is closed at once. Unlike
                // onFailure, the callback here is invoked directly on the OkHttp callback thread
                // rather than posted to the main handler.
                response.close()
                if (!response.isSuccessful) {
                    L.i(TAG, "fileUpload fail, code:${response.code}")
                    // For example, a 403 "Forbidden" response gives isSuccess false, errCode still
                    // -1, and errMsg "errCode:403, errMsg:Forbidden".
                    callback.invoke(FileUploadData("${response.code}", response.message))
                } else {
                    L.i(TAG, "fileUpload success, url:$url, key:$key")
                    // Success echoes the upload URL back with id 0.
                    callback.invoke(FileUploadData(url, 0))
                }
                // 无论上传成功或失败，都删除临时加密文件
                encryptFile?.delete()
                synchronized(mFileUploadCallArray) { mFileUploadCallArray.remove(uploadCall) }
            }
        })

        return uploadCall
     }

    /**
     * Cancelling only makes each call reach onFailure. The calls are removed from the list there,
     * not here.
     */
    fun cancelFileUpload() {
        synchronized(mFileUploadCallArray) {
            val iterator = mFileUploadCallArray.iterator()
            while (iterator.hasNext()) {
                val next = iterator.next()
                next.cancel()
            }
        }
    }

    /**
     * Takes the extension from the absolute path and maps it through Android's MimeTypeMap. A
     * missing extension or an unknown mapping returns an empty string.
     */
    fun getMimeType(file: File): String {
        var type = ""
        val extension: String? = MimeTypeMap.getFileExtensionFromUrl(file.absolutePath)
        if (null != extension) {
            val typeTemp = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension)
            type = typeTemp ?: ""
        }
        L.i(TAG, "type:$type")

        return type
    }


    private fun newOkHttpClient(): OkHttpClient {
        val builder = OkHttpClient.Builder()
        builder.readTimeout(10, TimeUnit.SECONDS)//设置读取超时时间
        builder.connectTimeout(10, TimeUnit.SECONDS)//设置连接超时时间
        builder.writeTimeout(10, TimeUnit.SECONDS)//设置写的超时时间
        builder.eventListenerFactory(HttpEventListener.FACTORY)
        // When the network library supplies a shared executor, uploads run on it through a
        // dedicated Dispatcher; otherwise OkHttp's default dispatcher is used.
        val networkExecutor = ThingSmartNetWorkExecutorManager.getNetWorkExcuter()
        if (networkExecutor != null) {
            builder.dispatcher(Dispatcher(networkExecutor))
        }

        // Pinning is applied only when the global config enables it and packet capture is off. A
        // null pinner leaves the client unpinned.
        if (isSupportSSLPinning()) {
            L.d("UploadHelper", "isSupportSSLPinning")
            val certificatePinner = ThingCertificatePinner().createPinner()
            if (certificatePinner != null) {
                L.d("UploadHelper", "builder.certificatePinner")
                builder.certificatePinner(certificatePinner)
            } else {
                L.i("UploadHelper", "builder do not set certificatePinner!")
            }
        }

        builder.dns(ThingOKHttpDNS.getInstance())

        // When mSdk is false, the client is limited to HTTP/1.1.
        if (!ThingSmartNetWork.mSdk) {
            val protocols: MutableList<Protocol> = ArrayList()
            protocols.add(Protocol.HTTP_1_1)
            builder.protocols(protocols)
            L.d("UploadHelper", "enable protocol 1.1")
        }
        // Any Throwable from the trust-manager or TLS setup is logged, including the
        // AssertionError thrown below, and the builder then keeps OkHttp's default socket factory.
        try {
            val sslSocketFactory: SSLSocketFactory
            val trustManager: X509TrustManager = systemDefaultTrustManager()
            sslSocketFactory = systemDefaultSslSocketFactory(trustManager)
            // The system factory is wrapped in TLSSocketFactory and passed along with the same
            // trust manager that initialised its SSLContext.
            builder.sslSocketFactory(TLSSocketFactory(sslSocketFactory), trustManager)
            L.d("UploadHelper", "enable support protocols")
        } catch (t: Throwable) {
            L.e("UploadHelper", "enable support protocols error" + t.message)
        }
        return builder.build()
    }

    private fun isSupportSSLPinning(): Boolean {
        return (!ThingSmartNetWork.mPacketCaptureEnabled
                && ThingSmartNetWork.getThingSmartNetWorkConfig().isSupportSSLPinning)
    }

    private fun systemDefaultTrustManager(): X509TrustManager {
        try {
            val trustManagerFactory =
                TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
            // Using null here initialises the TMF with the default trust store.
            trustManagerFactory.init(null as KeyStore?)
            val trustManagers = trustManagerFactory.trustManagers
            // check throws IllegalStateException unless the default factory yields exactly one
            // manager and that manager is an X509TrustManager.
            check(
                !(trustManagers.size != 1 || trustManagers[0] !is X509TrustManager)
            ) { "Unexpected default trust managers:" + Arrays.toString(trustManagers) }
            return trustManagers[0] as X509TrustManager
        } catch (ignore: GeneralSecurityException) {
            L.e("UploadHelper", "The system has no X509TrustManager")
            // A GeneralSecurityException becomes an AssertionError, which the Throwable catch in
            // newOkHttpClient absorbs.
            throw AssertionError()
        }
    }


    private fun systemDefaultSslSocketFactory(trustManager: X509TrustManager): SSLSocketFactory {
        try {
            val sslContext = SSLContext.getInstance("TLS")
            sslContext.init(null, arrayOf<TrustManager>(trustManager), null)
            return sslContext.socketFactory
        } catch (ignore: GeneralSecurityException) {
            L.e("UploadHelper", "The system has no SSLSocketFactory")
            throw AssertionError()
        }
    }

    /**
     * This is the outcome record handed to the upload callback. The no-argument constructor gives
     * a failed, non-cancelled result with id -1 and errCode -1.
     */
    class FileUploadData constructor() {

        var isSuccess = false
        var id: Int = -1
        var url: String = ""
        var errMsg = ""
        var errCode = -1
        var isCanceled = false

        constructor(url: String, id: Int) : this() {
            this.url = url
            this.id = id
            isSuccess = true
            errCode = 0
        }

        /**
         * The code only appears as text inside errMsg. errCode itself keeps its default of -1, and
         * isSuccess stays false.
         */
        constructor(errCode: String, errMsg: String?) : this() {
            this.errMsg = "errCode:$errCode, errMsg:$errMsg"
        }

        override fun toString(): String {
            return "FileUploadData(isSuccess=$isSuccess, url='$url', id=$id, errMsg='$errMsg', errCode=$errCode)"
        }
    }

}

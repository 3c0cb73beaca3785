/*
 * Uploads an audio file for a device in three stages. First it asks the upload business object for
 * an upload URL, headers and key. Next it encrypts the file locally with that key and PUTs the
 * encrypted copy with OkHttp. Finally it registers the audio's metadata, whose result carries an
 * id. Each outcome arrives through one callback as an AudioUploadData. Progress is posted to the
 * main thread and held below 1 until registration succeeds. In-flight HTTP calls sit in a
 * copy-on-write list so onDestroy can cancel them. The OkHttp client is built lazily with fixed
 * timeouts, optional pinning, custom DNS and a platform-trust TLS factory.
 */
package com.calverex.smart.camera.audiomanager.network

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.ThingSmartNetWork
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.android.network.http.HttpEventListener
import com.calverex.smart.android.network.http.dns.ThingOKHttpDNS
import com.calverex.smart.android.network.http.pin.ThingCertificatePinner
import com.calverex.smart.android.network.request.ThingSmartNetWorkExecutorManager
import com.calverex.smart.android.network.util.TLSSocketFactory
import com.calverex.smart.camera.audiomanager.encryption.FileEncryptionUtil
import com.calverex.smart.camera.audiomanager.network.bean.AudioUrlGetBean
import com.calverex.smart.camera.audiomanager.utils.AudioFileUtils
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Dispatcher
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import java.io.File
import java.io.IOException
import java.security.GeneralSecurityException
import java.security.KeyStore
import java.util.Arrays
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManager
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

class UploadHelper(private val context: Context) {
    companion object {
        const val TAG = "UploadHelper"
    }

    /**
     * Input for one upload: the plaintext file plus the device id, code and display name that are
     * sent along when the audio info is registered.
     */
    class AudioUploadParams(val file: File, val devId: String, val code: String, val name: String)

    /**
     * Result handed to the upload callback; the no-argument form is a bare failure with isSuccess
     * false, errCode -1 and an empty errMsg.
     */
    class AudioUploadData() {
        var url: String = ""
        var id: Int = -1
        var errMsg: String = ""
        var errCode: Int = -1
        var isSuccess: Boolean = false

        /**
         * Success form: the only path that sets isSuccess to true and errCode to 0.
         */
        constructor(url: String, id: Int) : this() {
            this.isSuccess = true
            this.errCode = 0
            this.url = url
            this.id = id
        }

        /**
         * Failure form: errCode stays -1 and both strings are folded into errMsg, so ("-1",
         * "fileUpload url is empty") gives "errCode:-1, errMsg:fileUpload url is empty", and null
         * inputs print as "null".
         */
        constructor(errCode: String?, errMsg: String?) : this() {
            this.errMsg = "errCode:$errCode, errMsg:$errMsg"
        }

        override fun toString(): String {
            return "AudioUploadData(isSuccess=$isSuccess, url='$url', id=$id, errMsg='$errMsg', errCode=$errCode)"
        }
    }

    /**
     * Calls are added before enqueue and removed in either OkHttp callback, so the list holds only
     * unfinished uploads; the copy-on-write list lets onDestroy iterate while network threads
     * remove entries.
     */
    private var mFileUploadCallArray = CopyOnWriteArrayList<Call>()

    /**
     * Built on the first file upload, not in the constructor, so a helper whose URL request fails
     * never creates a client.
     */
    private val mOkHttpClient: OkHttpClient by lazy { newOkHttpClient() }

    private fun newOkHttpClient(): OkHttpClient {
        val okBuilder = OkHttpClient.Builder()
        okBuilder.readTimeout(10, TimeUnit.SECONDS)
        okBuilder.connectTimeout(10, TimeUnit.SECONDS)
        okBuilder.writeTimeout(10, TimeUnit.SECONDS)
        okBuilder.eventListenerFactory(HttpEventListener.FACTORY)
        // Uses the shared network executor when one exists; otherwise OkHttp keeps its default
        // dispatcher.
        val es = ThingSmartNetWorkExecutorManager.getNetWorkExcuter()
        if (es != null) {
            okBuilder.dispatcher(Dispatcher(es))
        }
        // Pinning applies only when packet capture is off and the network config enables it; a
        // null pinner leaves the client unpinned.
        if (isSupportSSLPinning()) {
            L.d(TAG, "isSupportSSLPinning")
            val certificatePinner = ThingCertificatePinner().createPinner()
            if (certificatePinner != null) {
                L.d(TAG, "builder.certificatePinner")
                okBuilder.certificatePinner(certificatePinner)
            } else {
                L.i(TAG, "builder do not set certificatePinner!")
            }
        }
        okBuilder.dns(ThingOKHttpDNS.getInstance())
        // Outside SDK mode the client is limited to HTTP/1.1 only.
        if (!(ThingSmartNetWork.mSdk)) {
            val list = mutableListOf<Protocol>()
            list.add(Protocol.HTTP_1_1)
            okBuilder.protocols(list)
            L.d(TAG, "enable protocol 1.1")
        }
        // Any failure here, including the AssertionError thrown by the helpers below, is logged
        // and swallowed, so the client is still built with OkHttp's default TLS setup.
        try {
            val trustManager = systemDefaultTrustManager()
            val sslSocketFactory = systemDefaultSslSocketFactory(trustManager)
            okBuilder.sslSocketFactory(TLSSocketFactory(sslSocketFactory), trustManager)
            L.d(TAG, "enable support protocols")
        } catch (e: Throwable) {
            L.e(TAG, "enable support protocols error" + e.message.toString())
        }
        return okBuilder.build()
    }

    private fun isSupportSSLPinning(): Boolean {
        return !ThingSmartNetWork.mPacketCaptureEnabled && ThingSmartNetWork.getThingSmartNetWorkConfig().isSupportSSLPinning
    }

    /**
     * Passing a null KeyStore makes the factory use the platform's default CA store; anything
     * other than exactly one X509TrustManager is rejected with IllegalStateException.
     */
    private fun systemDefaultTrustManager(): X509TrustManager {
        try {
            val trustManagerFactory: TrustManagerFactory = TrustManagerFactory.getInstance(
                TrustManagerFactory.getDefaultAlgorithm()
            )
            trustManagerFactory.init(null as KeyStore?)
            val trustManagers: Array<TrustManager> = trustManagerFactory.trustManagers
            if (trustManagers.size != 1 || trustManagers[0] !is X509TrustManager) {
                throw IllegalStateException("Unexpected default trust managers:" + Arrays.toString(
                    trustManagers
                ))
            } else {
                return trustManagers[0] as X509TrustManager
            }
        } catch (e: GeneralSecurityException) {
            L.e(TAG, "The system has no X509TrustManager")
            throw AssertionError()
        }
    }

    /**
     * Builds a TLS context that trusts only the given manager, with no client key managers and the
     * default random source.
     */
    private fun systemDefaultSslSocketFactory(trustManager: X509TrustManager): SSLSocketFactory {
        try {
            val sslContext: SSLContext = SSLContext.getInstance("TLS")
            sslContext.init(null, arrayOf<TrustManager>(trustManager), null)
            return sslContext.socketFactory
        } catch (e: GeneralSecurityException) {
            L.e(TAG, "The system has no SSLSocketFactory")
            throw AssertionError()
        }
    }

    private var uploadBusiness: UploadBusiness? = UploadBusiness()
    /**
     * OkHttp reports on its own threads, so upload results and progress are posted through this
     * handler to reach callers on the main thread.
     */
    private val mMainHandler = Handler(Looper.getMainLooper())

    fun upload(
        params: AudioUploadParams,
        progress: (progress: Float) -> Unit,
        callback: (data: AudioUploadData) -> Unit
    ) {
        // A missing file fails immediately and synchronously on the caller's thread with the bare
        // default result.
        if (!params.file.exists()) {
            callback.invoke(AudioUploadData())
            L.i(TAG, "upload file is null")
            return
        }
        L.i(TAG, "upload, file:${params.file.absolutePath}")
        // The request is skipped when uploadBusiness is null.
        uploadBusiness?.getAudioUploadUrl(
            params.devId,
            params.code,
            object : Business.ResultListener<AudioUrlGetBean> {
                override fun onSuccess(
                    response: BusinessResponse?,
                    bean: AudioUrlGetBean?,
                    message: String?
                ) {
                    L.i(TAG, "getAudioUploadUrl success")
                    // Only a non-null bean continues to the file upload.
                    bean?.let { fileUpload(params, it, progress, callback) }
                }

                override fun onFailure(
                    response: BusinessResponse?,
                    bean: AudioUrlGetBean?,
                    message: String?
                ) {
                    L.i(
                        TAG,
                        "getAudioUploadUrl fail, errorCode:${response?.errorCode}, errorMsg:$message"
                    )
                    callback.invoke(AudioUploadData(response?.errorCode, response?.errorMsg))
                }
            }
        )
    }

    private fun fileUpload(
        params: AudioUploadParams,
        audioUrlGetBean: AudioUrlGetBean,
        progress: (progress: Float) -> Unit,
        callback: (data: AudioUploadData) -> Unit
    ) {
        // An empty upload URL ends the flow before any encryption or network work.
        if (TextUtils.isEmpty(audioUrlGetBean.url)) {
            L.i(TAG, "fileUpload invoke fail")
            callback.invoke(AudioUploadData("-1", "fileUpload url is empty"))
            return
        }
        L.i(TAG, "fileUpload url:${audioUrlGetBean.url}")
        // If the MIME type cannot be parsed this is null, and the body is sent without a content
        // type.
        val mediaType: MediaType? = AudioFileUtils.getMimeType(params.file).toMediaTypeOrNull()
        L.i(TAG, "encryptFile start")
        // Encryption runs synchronously before the request is built and yields a separate file,
        // which is deleted once the HTTP call finishes either way.
        val encryptFile = FileEncryptionUtil.encryptFile(
            context,
            params.file,
            audioUrlGetBean.localKey
        )
        L.i(TAG, "encryptFile end")
        // Progress stays below 1 until the audio info has been registered
        val requestBody: RequestBody =
            AudioUploadBody(RequestBody.create(mediaType, encryptFile)) { _progress ->
                mMainHandler.post {
                    progress.invoke(_progress.coerceAtMost(0.99f))
                }
            }

        val request = Request.Builder().url(audioUrlGetBean.url).put(requestBody)
        // Server-supplied headers are copied as they come; addHeader keeps duplicates rather than
        // replacing them.
        audioUrlGetBean.headers.entries.forEach {
            val key = it.key
            val value = it.value
            request.addHeader(key, value)
        }
        val uploadCall = mOkHttpClient.newCall(request.build())
        // Registered before enqueue so that onDestroy can cancel a call that has not started yet.
        mFileUploadCallArray.add(uploadCall)
        uploadCall.enqueue(object : Callback {
            // Cancelling the call from onDestroy also ends up here, so the callback still receives
            // a failure.
            override fun onFailure(call: Call, e: IOException) {
                L.i(TAG, "fileUpload fail: ${e.message}")
                mMainHandler.post {
                    callback.invoke(AudioUploadData("-1", e.message))
                }
                encryptFile.delete()
                mFileUploadCallArray.remove(uploadCall)
            }

            override fun onResponse(call: Call, response: Response) {
                // Only the status line is used, so the body is closed at once; code and message
                // stay readable after close.
                response.close()
                if (!response.isSuccessful) {
                    val code = response.code
                    val message = response.message
                    L.i(TAG, "fileUpload fail, code:$code")
                    mMainHandler.post {
                        callback.invoke(AudioUploadData(code.toString(), message))
                    }
                } else {
                    L.i(TAG, "fileUpload success, url:${audioUrlGetBean.url}")
                    // The callback for this path is invoked directly from the business listener
                    // rather than posted through mMainHandler.
                    uploadAudioInfo(params, audioUrlGetBean, progress, callback)
                }
                // In the success case this runs right after registration starts, which reads only
                // the original file, never the encrypted copy.
                encryptFile.delete()
                mFileUploadCallArray.remove(uploadCall)
            }
        })
    }

    private fun uploadAudioInfo(
        params: AudioUploadParams,
        audioUrlGetBean: AudioUrlGetBean,
        progress: (progress: Float) -> Unit,
        callback: (data: AudioUploadData) -> Unit
    ) {
        // Duration and size come from the original plaintext file, not the encrypted upload, and
        // the server path is the bean's key.
        val audioInfoParams = mapOf(
            "devId" to params.devId,
            "code" to params.code,
            "name" to params.name,
            "duration" to AudioFileUtils.getAudioFileInformation(params.file.absolutePath).durationMillis,
            "size" to params.file.length(),
            "key" to audioUrlGetBean.localKey,
            "bucket" to audioUrlGetBean.bucket,
            "path" to audioUrlGetBean.key
        )
        uploadBusiness?.uploadAudioInfo(
            audioInfoParams,
            object : Business.ResultListener<Int> {
                override fun onSuccess(response: BusinessResponse?, id: Int?, message: String?) {
                    L.i(TAG, "uploadAudioInfo success, id:$id")
                    // Progress reaches 1 only here, after both the upload and the registration
                    // succeed.
                    progress.invoke(1f)
                    audioUrlGetBean.url.let {
                        // A missing id is reported as -1 while isSuccess is still true.
                        callback.invoke(AudioUploadData(it, id ?: -1))
                    }
                }

                override fun onFailure(response: BusinessResponse?, id: Int?, message: String?) {
                    L.i(
                        TAG,
                        "uploadAudioInfo fail, errorCode:${response?.errorCode}, errorMsg:${response?.errorMsg}"
                    )
                    callback.invoke(AudioUploadData(response?.errorCode, response?.errorMsg))
                }
            }
        )
    }

    /**
     * Cancelling each pending call makes OkHttp fail it, which routes through onFailure above and
     * deletes its encrypted file.
     */
    fun onDestroy() {
        uploadBusiness?.onDestroy()
        mFileUploadCallArray.forEach {
            it.cancel()
        }
    }
}

/*
 * Posts JSON bodies to the base URL plus a path on one shared client with 10-second connect and
 * read timeouts, and hands the outcome to a callback on the main looper. build() gives a fresh
 * instance holding its own callback; postOkHttpByJson enqueues and returns that instance, so
 * setCallback can be chained after it. Because the outcome is posted to the main thread, a
 * callback set in the same main-thread turn is in place before it runs.
 */
package com.ty.treeow.utlis

import android.os.Handler
import android.os.Looper
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import java.io.IOException
import java.util.concurrent.TimeUnit

/**
 * Requests to the vendor's HTTP API (paths in Api). The base URL is a setting: the system property
 * "treeow.api.base", else the string resource api_base_url.
 * The reply comes back on the main thread.
 */
class OKHttpUtils private constructor() {

    interface OkHttpCallback {
        fun onError(e: Exception?)
        fun onResponse(result: String?)
    }

    private var callback: OkHttpCallback? = null
    private val main = Handler(Looper.getMainLooper())

    companion object {
        // One client serves all instances, so its connection pool and threads are shared.
        private val client = OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .build()

        fun build() = OKHttpUtils()

        fun baseUrl(): String {
            val url = System.getProperty("treeow.api.base")
                ?: com.ty.treeow.SLApplication.application.getString(com.ty.treeow.R.string.api_base_url)
            // The trailing slash lets paths join, e.g. a base ending "api" becomes "api/", and
            // "login" gives "api/login".
            return if (url.endsWith("/")) url else "$url/"
        }
    }

    fun postOkHttpByJson(path: String, json: String): OKHttpUtils {
        val request = Request.Builder()
            .url(baseUrl() + path)
            .post(json.toRequestBody("application/json; charset=utf-8".toMediaType()))
            .build()
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                // The callback is read when the posted task runs; with none set the outcome is
                // dropped.
                main.post { callback?.onError(e) }
            }

            override fun onResponse(call: Call, response: Response) {
                // The body is read and the response closed on the network thread; a non-2xx status
                // gives null.
                val body = response.use { if (it.isSuccessful) it.body?.string() else null }
                main.post {
                    // A null body becomes an error carrying the status, e.g. "HTTP 500".
                    if (body == null) callback?.onError(IOException("HTTP ${response.code}"))
                    else callback?.onResponse(body)
                }
            }
        })
        return this
    }

    fun setCallback(callback: OkHttpCallback) {
        this.callback = callback
    }
}

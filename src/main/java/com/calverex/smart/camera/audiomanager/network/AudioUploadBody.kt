package com.calverex.smart.camera.audiomanager.network

import com.calverex.smart.android.common.utils.L
import okhttp3.MediaType
import okhttp3.RequestBody
import okio.Buffer
import okio.BufferedSink
import okio.ForwardingSink
import okio.buffer
import okio.Sink

/**
 * File body, support progress
 */
class AudioUploadBody(
    private val requestBody: RequestBody?,
    private val progress: (progress: Float) -> Unit
) : RequestBody() {

    override fun contentType(): MediaType? {
        return requestBody?.contentType()
    }

    override fun contentLength(): Long {
        return requestBody!!.contentLength()
    }

    override fun writeTo(sink: BufferedSink) {
        // Each sink passed in is wrapped anew, so a repeated write (a retry or a redirect) goes to
        // the current request and its progress starts again from zero.
        val bufferedSink = getSink(
                sink
            ).buffer()
        requestBody!!.writeTo(bufferedSink)
        // Flushing forces buffered bytes into the forwarding sink, so the final progress callback
        // fires before writeTo returns.
        bufferedSink.flush()
    }

    private fun getSink(sink: Sink): Sink {
        return object : ForwardingSink(sink) {

            var writeLength = 0L

            /**
             * This is read once, when the wrapper is created. An unknown length of -1 fails the
             * check below, so no progress is reported.
             */
            var contentLength = contentLength()

            override fun write(source: Buffer, byteCount: Long) {
                super.write(source, byteCount)
                // Progress stops once writeLength reaches the length. For example, 512 of 2048
                // bytes reports 0.25.
                if (writeLength < contentLength) {
                    writeLength += byteCount
                    val progress = writeLength.toFloat() / contentLength.toFloat()
                    L.i("UploadHelper", "progress:" + progress)
                    this@AudioUploadBody.progress(progress)
                }
            }
        }
    }
}

/*
 * Wraps another OkHttp RequestBody and reports upload progress as the fraction of bytes written.
 * writeTo wraps the outgoing sink in a counting ForwardingSink and buffers it. It lets the wrapped
 * body write through it, then flushes so buffered bytes reach the real sink. contentType and
 * contentLength delegate, and both contentLength and writeTo need a non-null wrapped body.
 */
package com.calverex.smart.ipc.localphotovideo.business

import java.io.IOException

import okhttp3.MediaType
import okhttp3.RequestBody

import okio.Buffer
import okio.BufferedSink
import okio.ForwardingSink
import okio.buffer
import okio.Sink

class PanoramaUploadBody(
    private val requestBody: RequestBody?,
    private val progress: (Float) -> Unit
) : RequestBody() {
    private var bufferedSink: BufferedSink? = null

    override fun contentType(): MediaType? {
        return requestBody?.contentType()
    }

    @Throws(IOException::class)
    override fun contentLength(): Long {
        return requestBody!!.contentLength()
    }

    @Throws(IOException::class)
    override fun writeTo(sink: BufferedSink) {
        bufferedSink = getSink(sink).buffer()
        requestBody!!.writeTo(bufferedSink!!)
        bufferedSink!!.flush()
    }

    @Throws(IOException::class)
    private fun getSink(sink: Sink): Sink {
        return object : ForwardingSink(sink) {
            var writeLength = 0L
            /**
             * The length is taken once, when writeTo builds this sink.
             */
            var contentLength = this@PanoramaUploadBody.contentLength()

            @Throws(IOException::class)
            override fun write(source: Buffer, byteCount: Long) {
                super.write(source, byteCount)
                // Reports stop once writeLength reaches the length. For 1000 bytes written as 400
                // then 600, progress gets 0.4 then 1.0. An unknown length of -1 never passes this
                // check, so no progress is reported.
                if (writeLength < contentLength) {
                    writeLength += byteCount
                    val progress = writeLength.toFloat() / contentLength
                    this@PanoramaUploadBody.progress(progress)
                }
            }
        }
    }
}

/*
 * Wraps another request body, passing its content type and length through unchanged. While the
 * body writes, every chunk is counted on the way to the real sink. After each chunk the listener
 * gets the bytes sent so far, the total, and whether the two are equal.
 */
package com.calverex.smart.plugin.tuniuploadfilemanager.progress;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

/**
 * A request body that tells its listener how many bytes were sent as they are written.
 */
public class ProgressRequestBody extends RequestBody {
    /**
     * The wrapped body supplies the content type, the length and the bytes themselves.
     */
    private final RequestBody body;
    private final ProgressListener listener;

    public ProgressRequestBody(RequestBody body, ProgressListener listener) {
        this.body = body;
        this.listener = listener;
    }

    @Override
    public MediaType contentType() {
        return body.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return body.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // The total is read once before writing. When the wrapped body returns -1 for an unknown
        // length, sent never equals it, so done is never reported as true.
        long total = contentLength();
        BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
            long sent;

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                // The chunk goes to the real sink before it is counted, so a failed write throws
                // without reporting progress. Example: a 1000-byte body written in chunks of 512
                // and 488 reports (512, 1000, false), then (1000, 1000, true).
                super.write(source, byteCount);
                sent += byteCount;
                listener.onProgress(sent, total, sent == total);
            }
        });
        body.writeTo(counting);
        // Flushing pushes the bytes still held in the counting buffer through write, which
        // produces the last report. Without it, those bytes and the final done report could stay
        // unsent.
        counting.flush();
    }
}

/*
 * Wraps a response body so each read reports the running byte count, the body's length, and
 * whether the stream ended.
 */
package com.calverex.smart.plugin.tunidownloadfilemanager.progress;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;

/**
 * A response body that tells its listener how many bytes were read as they are read.
 */
public class ProgressResponseBody extends ResponseBody {
    private final ResponseBody body;
    private final ProgressListener listener;
    /**
     * Made on first use and then reused, so all reads share one running count.
     */
    private BufferedSource source;

    public ProgressResponseBody(ResponseBody body, ProgressListener listener) {
        this.body = body;
        this.listener = listener;
    }

    @Override
    public MediaType contentType() {
        return body.contentType();
    }

    @Override
    public long contentLength() {
        return body.contentLength();
    }

    @Override
    public BufferedSource source() {
        // Without this check each source() call would wrap again and restart the count at zero.
        if (source == null) {
            source = Okio.buffer(new ForwardingSource(body.source()) {
                long read;

                @Override
                public long read(Buffer sink, long byteCount) throws IOException {
                    long n = super.read(sink, byteCount);
                    // A read of -1 marks the end of the stream and adds nothing to the count.
                    read += n == -1 ? 0 : n;
                    // Reading a 1000-byte body as 600, 400, then -1 reports (600,1000,false),
                    // (1000,1000,false) and (1000,1000,true); the length is -1 when unknown.
                    listener.onProgress(read, body.contentLength(), n == -1);
                    return n;
                }
            });
        }
        return source;
    }
}

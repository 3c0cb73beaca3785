package com.calverex.stencil.component.webview.cache;

import android.os.Handler;

import com.calverex.stencil.component.webview.thread.LockObject;
import com.calverex.stencil.component.webview.util.DigestUtils;

import java.io.IOException;
import java.io.InputStream;

/**
 * The body of a resource still downloading: the first read waits (up to 20 s) for the download, then
 * reads what it put in the memory cache; a failed download reads as empty.
 */
public class CacheWrapperStream extends InputStream {
    private final String url;
    private final LockObject lock;
    private InputStream delegate;
    private boolean waited;

    public CacheWrapperStream(String url, LockObject lock, String referer, Handler handler) {
        this.url = url;
        this.lock = lock;
    }

    private InputStream delegate() {
        if (!waited) {
            waited = true;
            lock.lwait(20000);
            WrapFileInfo info = lock.result == -1 ? null : MemoryCache.getInstance().get(DigestUtils.md5ToHex(url));
            delegate = info == null ? null : info.inputStream;
        }
        return delegate;
    }

    @Override
    public int read() throws IOException {
        InputStream in = delegate();
        return in == null ? -1 : in.read();
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        InputStream in = delegate();
        return in == null ? -1 : in.read(b, off, len);
    }
}

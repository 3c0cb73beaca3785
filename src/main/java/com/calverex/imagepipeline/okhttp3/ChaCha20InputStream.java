package com.calverex.imagepipeline.okhttp3;

import com.calverex.smart.android.common.utils.L;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decrypts the source in chunks of up to 512 bytes. obuffer[ostart, ofinish) holds decrypted bytes
 * not yet returned; a refill happens only when that range is empty.
 */
public class ChaCha20InputStream extends InputStream {

    private static final String TAG = ChaCha20InputStream.class.getSimpleName();
    private static final int DEFAULT_SIZE = 512;

    private byte ibuffer[] = new byte[DEFAULT_SIZE]; // buffer for reading from input stream
    private boolean done = false; // flag for stream state
    private byte obuffer[] = new byte[DEFAULT_SIZE]; // buffer for data transfer below
    private int ostart = 0; // starting location in buffer
    private int ofinish = 0; // ending location in buffer
    private boolean closed = false; // flag for stream state
    private ChaCha20 cipher;
    private final InputStream input;

    /**
     * A bad key or iv is only logged; cipher stays null and every read then reports end of stream.
     */
    public ChaCha20InputStream(InputStream inputStream, byte[] iv, byte[] key) {
        input = inputStream;
        try {
            cipher = new ChaCha20(key, iv, 0);
        } catch (Exception e) {
            L.e(TAG, "key or iv error");
        }
    }


    /**
     * An internal method that fills further data into the buffer, and
     * decrypts the data.
     */
    private int getMoreData() throws IOException {
        if (done) {
            return -1;
        }
        ofinish = 0;
        ostart = 0;
        if (null == cipher) {
            L.e(TAG, "cipher is null");
            return -1;
        }
        int readin = input.read(ibuffer);
        if (readin == -1) {
            done = true;
            ofinish = 0;
        } else {
            cipher.decrypt(obuffer, ibuffer, readin);
            ofinish = readin;
        }
        return ofinish;
    }


    @Override
    public int read() throws IOException {
        if (ostart >= ofinish) {
            // we loop for new data as the spec says we are blocking
            int i = 0;
            // A 0-byte fill is retried; only data or -1 leaves the loop.
            while (0 == i) {
                i = getMoreData();
            }
            if (i == -1) {
                return -1;
            }
        }
        return ((int) obuffer[ostart++] & 0xff);
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        if (ostart >= ofinish) {
            // we loop for new data as the spec says we are blocking
            int i = 0;
            while (0 == i) {
                i = getMoreData();
            }
            if (i == -1) {
                return -1;
            }
        }
        // len is checked after the refill, so a zero-length read can still pull and decrypt a
        // chunk.
        if (len <= 0) {
            return 0;
        }
        int available = this.ofinish - this.ostart;
        if (len < available) {
            available = len;
        }
        // A null b still advances ostart, dropping those bytes.
        if (null != b) {
            System.arraycopy(this.obuffer, this.ostart, b, off, available);
        }
        this.ostart = this.ostart + available;
        return available;
    }

    @Override
    public void close() throws IOException {
        if (closed) {
            return;
        }
        closed = true;
        input.close();
    }
}

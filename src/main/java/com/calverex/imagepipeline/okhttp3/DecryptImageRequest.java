/*
 * Fresco image request that carries a decryption key and turns a downloaded OkHttp response body
 * into a plaintext stream. decryptStream first parses a fixed header to get the iv and the
 * encryption level, then passes the key, iv and level to DecryptFilter.buildStream to wrap the
 * body.
 */
package com.calverex.imagepipeline.okhttp3;

import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.calverex.smart.android.common.utils.L;

import java.io.IOException;
import java.io.InputStream;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.NoSuchPaddingException;

import okhttp3.ResponseBody;

/**
 * @Description The encrypted image returns InputStream
 *
 */
public class DecryptImageRequest extends ImageRequest {
    private static final String TAG = DecryptImageRequest.class.getSimpleName();
    private byte[] key;
    private boolean extraDiskCacheDisabled;

    /**
     * The algorithm arguments are ignored; the level now comes from the body header.
     */
    @Deprecated
    public DecryptImageRequest(ImageRequestBuilder imageRequestBuilder, String algorithm, String fullAlgorithm, byte[] key) {
        this(imageRequestBuilder, key);
    }

    public DecryptImageRequest(ImageRequestBuilder imageRequestBuilder, byte[] key) {
        super(imageRequestBuilder);
        this.key = key;
    }

    public byte[] getKey() {
        return key;
    }

    /**
     * Disable disk cache
     */
    public boolean isExtraDiskCacheDisabled() {
        return extraDiskCacheDisabled;
    }

    /**
     * Disable disk cache
     */
    public void setExtraDiskCacheDisabled(boolean extraDiskCacheDisabled) {
        this.extraDiskCacheDisabled = extraDiskCacheDisabled;
    }

    /**
     * Checks only that a key was given, not its length.
     */
    public boolean isValid() {
        return null != key;
    }


    public InputStream decryptStream(ResponseBody body)
            throws IOException, NoSuchPaddingException,
            NoSuchAlgorithmException, InvalidAlgorithmParameterException,
            InvalidKeyException {
        // Sized 16 to match the header's iv field; decryptHead fills it in place.
        byte[] iv = new byte[16];
        EncryptLevel level = EncryptLevel.valueOf(decryptHead(body.byteStream(), iv));
        L.d(TAG, "encryptLevel is "+level);
        return DecryptFilter.buildStream(body.byteStream(), level,iv, key);
    }


    /**
     * body header:
     * 1. 4 bytes file version number
     * 2. 16 bytes iv
     * 3. encrypt level (version 2 only), rest of the header is skipped
     * */
    private int decryptHead(InputStream inputStream, byte[] iv) throws IOException {
        int encryptVersion;
        byte[] b = new byte[4];
        readFully(inputStream, b);
        // The version is read little-endian: the bytes 02 00 00 00 give 2.
        encryptVersion = byteArray2Int(b);
        int count = readFully(inputStream, iv);
        // A body shorter than the 20 bytes of version plus iv ends here with an IOException.
        if (count != 16) {
            throw new IOException("iv length error");
        }
        inputStream.skip(4);
        int encryptLevel;
        // Only version 2 stores the level byte. Any other version gets level 3, which
        // EncryptLevel.valueOf maps to AES, and that byte is skipped. A -1 from read at end of
        // stream also falls back to AES.
        if (encryptVersion == 2) {
            encryptLevel = inputStream.read();
        } else {
            encryptLevel = 3;
            inputStream.skip(1);
        }
        // With the reads and skips above, the header spans 4 + 16 + 4 + 1 + 39 = 64 bytes before
        // the ciphertext.
        inputStream.skip(39);
        L.d(TAG, String.format("decryptHead version:%1$s, level:%2$s", encryptVersion, encryptLevel));
        return encryptLevel;
    }

    private int byteArray2Int(byte[] b) throws IOException {
        int len = Math.min(b.length, 4);
        int res = 0;
        if (len < 1) {
            throw new IOException("version length error");
        }
        for (int index = len - 1; index >= 0; index--) {
            res = (res << 8) + (b[index] & 0xff);
        }
        return res;
    }

    /**
     * Loops because a single read may return fewer bytes than asked; it stops early at end of
     * stream and returns the count actually read.
     */
    private static int readFully(InputStream in, byte[] buf) throws IOException {
        int total = 0;
        while (total < buf.length) {
            int n = in.read(buf, total, buf.length - total);
            if (n < 0) {
                break;
            }
            total += n;
        }
        return total;
    }
}

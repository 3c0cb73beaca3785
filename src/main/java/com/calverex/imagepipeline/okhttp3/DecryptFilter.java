/*
 * Turns an encrypted input stream into a decrypting one for a given EncryptLevel. For ChaCha20
 * below API 28 it uses its own ChaCha20InputStream; otherwise it uses a platform
 * CipherInputStream.
 */
package com.calverex.imagepipeline.okhttp3;

import android.os.Build;

import com.calverex.smart.android.common.utils.L;

import java.io.InputStream;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * @Description Builds a decrypting stream, choosing the implementation by Android version
 */
public class DecryptFilter {
    private static final String TAG = DecryptFilter.class.getSimpleName();

    /**
     * Requires a key of at least 16 bytes, and for ChaCha20 also an iv of at least 12 bytes;
     * shorter arrays make arraycopy throw.
     */
    public static InputStream buildStream(InputStream ins, final EncryptLevel level, byte[] iv, byte[] key)
            throws NoSuchPaddingException, NoSuchAlgorithmException, InvalidAlgorithmParameterException, InvalidKeyException {
        byte[] pwd = key;
        byte[] dIv = iv;
        if (level == EncryptLevel.ChaCha20) {
            // Complete 32 bytes key
            pwd = new byte[32];
            // The first 16 key bytes are written twice, at offsets 0 and 16, to fill the 32-byte
            // ChaCha20 key.
            System.arraycopy(key, 0, pwd, 0, 16);
            System.arraycopy(key, 0, pwd, 16, 16);

            // Complete 12 bytes iv
            dIv = new byte[12];
            // Only the first 12 iv bytes are kept; the rest of the 16-byte header iv is dropped.
            System.arraycopy(iv, 0, dIv, 0, 12);

            // Below API 28 use the own ChaCha20 stream instead of the platform cipher
            if (Build.VERSION.SDK_INT < 28) {
                L.d(TAG, "use ChaCha20InputStream to encrypt image");
                return new ChaCha20InputStream(ins, dIv, pwd);
            }
        }
        final SecretKeySpec skeySpec = new SecretKeySpec(pwd, level.getAlgorithm());
        final Cipher cipher = Cipher.getInstance(level.getTransformation());
        // For the other levels the key and iv pass through unchanged, so their lengths must suit
        // the chosen transformation.
        cipher.init(Cipher.DECRYPT_MODE, skeySpec, new IvParameterSpec(dIv));
        return new CipherInputStream(ins, cipher);
    }
}

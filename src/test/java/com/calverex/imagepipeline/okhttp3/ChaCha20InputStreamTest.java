/*
 * Checks ChaCha20InputStream against a ciphertext made by the JDK's ChaCha20. It reads through a
 * buffer whose size does not divide the 64-byte block, so decryption must carry its key-stream
 * position across reads.
 */
package com.calverex.imagepipeline.okhttp3;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class ChaCha20InputStreamTest {

    // encrypted by the JDK's ChaCha20 (key 00..1f, nonce 00000000 0000004a 00000000, counter 0)
    private static final String ENCRYPTED = "ee6b3e25d5c34730f146ffe44a7d63ceb53d82431eeb2fdc9524e5c39b87ba8fea15f81fca"
            + "7e35ca53bb8372c76b933724db19a1798e11a97a512478f2ef3e244c6f37812f76f98e41bb071ddd0279cdf87c3ff65549268c1b"
            + "37bec0be92ac0ae5487983445427f0cc0d11ed8f47fc57123f94";

    @Test
    public void decryptsAStreamReadInOddChunks() throws Exception {
        byte[] key = new byte[32];
        for (int i = 0; i < 32; i++) {
            key[i] = (byte) i;
        }
        byte[] nonce = new byte[12];
        nonce[7] = 0x4a;
        // Two hex digits make one byte, so the array is half the string's length.
        byte[] encrypted = new byte[ENCRYPTED.length() / 2];
        for (int i = 0; i < encrypted.length; i++) {
            encrypted[i] = (byte) Integer.parseInt(ENCRYPTED.substring(i * 2, i * 2 + 2), 16);
        }
        InputStream in = new ChaCha20InputStream(new ByteArrayInputStream(encrypted), nonce, key);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // 23 does not divide 64: the third read covers bytes 46 to 68 and crosses the first block
        // boundary.
        byte[] buf = new byte[23];
        int n;
        // read may return fewer bytes than asked for, and -1 ends the loop.
        while ((n = in.read(buf, 0, buf.length)) != -1) {
            out.write(buf, 0, n);
        }
        assertEquals("An encrypted image is decrypted in chunks: the key stream runs on from one read to the next,"
                + " across 64-byte blocks.", new String(out.toByteArray(), StandardCharsets.UTF_8));
    }
}

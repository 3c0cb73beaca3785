package com.calverex.imagepipeline.okhttp3;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.ChaCha20ParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class ChaCha20InputStreamTest {

    @Test
    public void decryptsWhatTheJdkCipherEncrypted() throws Exception {
        byte[] key = new byte[32];
        byte[] nonce = new byte[12];
        for (int i = 0; i < 32; i++) {
            key[i] = (byte) i;
        }
        nonce[7] = 0x4a;
        byte[] plain = new byte[1500];
        byte[] text = "an image of several blocks, read in odd chunk sizes ".getBytes(StandardCharsets.UTF_8);
        for (int i = 0; i < plain.length; i++) {
            plain[i] = text[i % text.length];
        }
        Cipher cipher = Cipher.getInstance("ChaCha20", "SunJCE");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "ChaCha20"), new ChaCha20ParameterSpec(nonce, 0));
        byte[] encrypted = cipher.doFinal(plain);

        InputStream in = new ChaCha20InputStream(new ByteArrayInputStream(encrypted), nonce, key);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[77];
        int n;
        while ((n = in.read(buf, 0, buf.length)) != -1) {
            out.write(buf, 0, n);
        }
        assertArrayEquals(plain, out.toByteArray());
    }
}

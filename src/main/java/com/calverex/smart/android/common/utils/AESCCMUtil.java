/*
 * Encrypts and decrypts with AES in CCM mode through the JCA Cipher "AES/CCM/NoPadding", passing
 * the tag length and nonce in a GCMParameterSpec. encrypt splits the cipher output into ciphertext
 * and a trailing authentication tag (MIC), and returns both with the nonce in a ResultBean.
 * decrypt takes such a bean, joins the two parts again and checks the tag while it decrypts.
 * Decryption succeeds only when it gets the same key, AAD and MIC length that encryption used.
 */
package com.calverex.smart.android.common.utils;

import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AESCCMUtil {

    /**
     * Holds the arrays it is given by reference, so a later change to a caller's array also
     * changes the bean.
     */
    public static class ResultBean {
        private byte[] ciphertext;
        private byte[] mic;
        private byte[] nonce;

        public ResultBean(byte[] ciphertext, byte[] mic, byte[] nonce) {
            this.ciphertext = ciphertext;
            this.mic = mic;
            this.nonce = nonce;
        }

        public byte[] getCiphertext() {
            return ciphertext;
        }

        public void setCiphertext(byte[] ciphertext) {
            this.ciphertext = ciphertext;
        }

        public byte[] getMic() {
            return mic;
        }

        public void setMic(byte[] mic) {
            this.mic = mic;
        }

        public byte[] getNonce() {
            return nonce;
        }

        public void setNonce(byte[] nonce) {
            this.nonce = nonce;
        }

        public String bytesToHex(byte[] bytes) {
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // A negative byte prints as its unsigned value, so -1 becomes "ff" and 10 becomes
                // "0a".
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        }

        @Override
        public String toString() {
            return "Ciphertext: " + bytesToHex(ciphertext) +
                    "\nMIC: " + bytesToHex(mic) +
                    "\nNonce: " + bytesToHex(nonce);
        }
    }

    public static SecretKeySpec getSecretKeyFromBytes(byte[] keyBytes) {
        return new SecretKeySpec(keyBytes, "AES");
    }

    public static ResultBean encrypt(byte[] plaintext, byte[] keyBytes, byte[] nonce, byte[] aad, int micLengthInBits) throws Exception {
        SecretKeySpec keySpec = getSecretKeyFromBytes(keyBytes);
        Cipher cipher = Cipher.getInstance("AES/CCM/NoPadding");
        GCMParameterSpec parameterSpec = new GCMParameterSpec(micLengthInBits, nonce);
        cipher.init(Cipher.ENCRYPT_MODE, keySpec, parameterSpec);

        // AAD has to be supplied before doFinal, and null skips it. decrypt must receive the same
        // AAD that was used here.
        if (aad != null) {
            cipher.updateAAD(aad);
        }
        byte[] ciphertextWithMic = cipher.doFinal(plaintext);

        // The tag is the last micLengthInBits/8 bytes of the output. With 128 bits and a 10-byte
        // plaintext, the 26-byte result splits into bytes 0–9 as ciphertext and bytes 10–25 as
        // MIC.
        int micLengthInBytes = micLengthInBits / 8;
        byte[] ciphertext = Arrays.copyOfRange(ciphertextWithMic, 0, ciphertextWithMic.length - micLengthInBytes);
        byte[] mic = Arrays.copyOfRange(ciphertextWithMic, ciphertext.length, ciphertextWithMic.length);

        return new ResultBean(ciphertext, mic, nonce);
    }


    public static byte[] decrypt(ResultBean resultBean, byte[] keyBytes, byte[] aad, int micLengthInBits) throws Exception {
        SecretKeySpec keySpec = getSecretKeyFromBytes(keyBytes);
        Cipher cipher = Cipher.getInstance("AES/CCM/NoPadding");
        GCMParameterSpec parameterSpec = new GCMParameterSpec(micLengthInBits, resultBean.getNonce());
        cipher.init(Cipher.DECRYPT_MODE, keySpec, parameterSpec);

        if (aad != null) {
            cipher.updateAAD(aad);
        }

        // Rebuilds ciphertext followed by MIC, the layout the cipher produced in encrypt. When the
        // tag does not match, doFinal throws instead of returning plaintext.
        byte[] ciphertextWithMic = new byte[resultBean.getCiphertext().length + resultBean.getMic().length];
        System.arraycopy(resultBean.getCiphertext(), 0, ciphertextWithMic, 0, resultBean.getCiphertext().length);
        System.arraycopy(resultBean.getMic(), 0, ciphertextWithMic, resultBean.getCiphertext().length, resultBean.getMic().length);

        return cipher.doFinal(ciphertextWithMic);
    }
}

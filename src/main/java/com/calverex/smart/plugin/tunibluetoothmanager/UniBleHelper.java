/*
 * Converts between bytes, hex and UTF-8 text, joins byte arrays, encrypts data with AES, and keeps
 * one data transfer listener per device id. The conversions hold no state. The listener map is the
 * only shared state, and ConcurrentHashMap lets threads put, get and remove entries without
 * outside locking.
 */
package com.calverex.smart.plugin.tunibluetoothmanager;

import com.calverex.smart.android.ble.api.OnBleDataTransferListener;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The Bluetooth plugin's helpers: hex and text to bytes, the AES/CBC (no padding) encryption of a
 * local key, and the pages' data transfer listeners per device.
 */
public class UniBleHelper {
    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static final UniBleHelper INSTANCE = new UniBleHelper();

    /**
     * Holds one listener per device id. ConcurrentHashMap rejects null keys and values, so a null
     * devId or listener throws NullPointerException.
     */
    private final Map<String, OnBleDataTransferListener> transferListeners = new ConcurrentHashMap<>();

    public static UniBleHelper getInstance() {
        return INSTANCE;
    }

    public String bytesToHexString(byte[] bytes) {
        // A null array gives an empty string rather than an exception.
        if (bytes == null) {
            return "";
        }
        // Sized for two hex characters per byte.
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // b & 0xff turns the signed byte into a value from 0 to 255, so byte -1 becomes 255,
            // printed as "ff", and byte 10 is printed as "0a"; the output is lowercase.
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    public byte[] hexStringToBytes(String hex) {
        // A null string gives an empty array.
        if (hex == null) {
            return new byte[0];
        }
        // An odd length drops the last character; for "abc", len is 1, only "ab" is parsed, and
        // the result is 171, stored as byte -85. A non-hex pair makes parseInt throw
        // NumberFormatException.
        int len = hex.length() / 2;
        byte[] out = new byte[len];
        for (int i = 0; i < len; i++) {
            out[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return out;
    }

    /**
     * A null text throws NullPointerException.
     */
    public byte[] stringToByte(String text) {
        return text.getBytes(StandardCharsets.UTF_8);
    }

    public byte[] mergeBytes(byte[] first, byte[] second) {
        // For inputs of length 3 and 2, the result has length 5 and the second array starts at
        // index 3. A null argument throws NullPointerException.
        byte[] out = new byte[first.length + second.length];
        System.arraycopy(first, 0, out, 0, first.length);
        System.arraycopy(second, 0, out, first.length, second.length);
        return out;
    }

    /** The data encrypted with AES/CBC/NoPadding (its length a multiple of 16); null when it can't be. */
    public byte[] encryptAESCBCNoPadding(byte[] key, byte[] iv, byte[] data) {
        // Any exception, such as a key that is not 16, 24 or 32 bytes, an IV that is not 16 bytes,
        // or data whose length is not a multiple of 16, is mapped to null, so callers must check
        // for null.
        try {
            // A new Cipher is made on each call, so calls share no cipher state; with NoPadding,
            // 32 bytes in give 32 bytes out.
            Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
            return cipher.doFinal(data);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * A second put for the same device replaces the first listener.
     */
    public void cacheDevDataTransferListener(String devId, OnBleDataTransferListener listener) {
        transferListeners.put(devId, listener);
    }

    /**
     * Returns null when no listener is cached for the device.
     */
    public OnBleDataTransferListener getDevDataTransferListener(String devId) {
        return transferListeners.get(devId);
    }

    /**
     * Removing an id that is not cached does nothing.
     */
    public void removeCacheDevDataTransferListener(String devId) {
        transferListeners.remove(devId);
    }
}

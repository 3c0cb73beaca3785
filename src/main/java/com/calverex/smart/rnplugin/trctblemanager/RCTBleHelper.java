/*
 * Keeps one shared helper for the BLE module. It converts bytes to and from lowercase hex,
 * remembers the data and pack listeners subscribed for each device id so a later unsubscribe can
 * find them, and builds the encrypted key answer. That path looks both devices up in the plugin's
 * device cache and chooses the key material by whether both carry an enabled secure channel entry.
 * It then AES-encrypts through encrypt and gives the hex to the callback.
 */
package com.calverex.smart.rnplugin.trctblemanager;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calverex.sdk.core.PluginManager;
import com.calverex.smart.android.ble.api.OnBleDataTransferListener;
import com.calverex.smart.android.ble.api.OnBleToDeviceListener;
import com.calverex.smart.interior.api.IThingDevicePlugin;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.facebook.react.bridge.Callback;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The BLE module's helpers: hex conversions, the listeners it subscribed per device (so that they
 * can be unsubscribed), and a device's local key encrypted with another device's.
 */
public class RCTBleHelper {
    /**
     * Holds one listener per device id: caching again replaces the earlier one, and
     * ConcurrentHashMap rejects a null id or listener with a NullPointerException.
     */
    private final Map<String, OnBleDataTransferListener> dataListeners = new ConcurrentHashMap<>();
    private final Map<String, OnBleToDeviceListener> packListeners = new ConcurrentHashMap<>();

    /**
     * Created eagerly when the class loads, so every caller shares the same listener maps.
     */
    private static final RCTBleHelper INSTANCE = new RCTBleHelper();

    public static RCTBleHelper getInstance() {
        return INSTANCE;
    }

    public String bytesToHexString(byte[] bytes) {
        StringBuilder hex = new StringBuilder();
        if (bytes != null) {
            for (byte b : bytes) {
                // Masking with 0xff gives 0..255, so each byte becomes two lowercase digits: {-1,
                // 10} gives "ff0a". Null or empty input gives an empty string.
                hex.append(String.format("%02x", b & 0xff));
            }
        }
        return hex.toString();
    }

    public byte[] hexStringToBytes(String hex) {
        // An odd length drops the last character ("abc" gives one byte, 0xab), and a non-hex pair
        // throws NumberFormatException.
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            // Each pair is parsed as 0..255 and narrowed to a signed byte, so "ff" becomes -1.
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    public void cacheDevDataTransferListener(String devId, OnBleDataTransferListener listener) {
        dataListeners.put(devId, listener);
    }

    public OnBleDataTransferListener getDevDataTransferListener(String devId) {
        return dataListeners.get(devId);
    }

    public void removeCacheDevDataTransferListener(String devId) {
        dataListeners.remove(devId);
    }

    public void cacheDevPackTransferListener(String devId, OnBleToDeviceListener listener) {
        packListeners.put(devId, listener);
    }

    public OnBleToDeviceListener getDevPackTransferListener(String devId) {
        return packListeners.get(devId);
    }

    public void removeCacheDevPackTransferListener(String devId) {
        packListeners.remove(devId);
    }

    /**
     * Answers the key device's keys encrypted (AES-CBC, no padding) with this device's, as hex: with
     * the secure channel (version 2) on both, the first 16 characters of local and second key, else
     * the first 6 of the local key filled with zeros. An empty string when a device or key is missing.
     */
    public void getEncryptLocalKeyWithDevId(String devId, String keyDevId, Callback callback) {
        IThingDevicePlugin plugin = PluginManager.service(IThingDevicePlugin.class);
        // Without the plugin, both lookups are null and the answer stays the empty string.
        DeviceBean device = plugin == null ? null : plugin.getDevListCacheManager().getDev(devId);
        DeviceBean keyDevice = plugin == null ? null : plugin.getDevListCacheManager().getDev(keyDevId);
        String result = "";
        if (device != null && keyDevice != null) {
            String localKey = device.getLocalKey();
            String secKey = device.getSecKey();
            String keyLocalKey = keyDevice.getLocalKey();
            String keySecKey = keyDevice.getSecKey();
            // The 16-character path is taken only when both devices pass the check. Otherwise the
            // 6-character path is tried, which ignores both second keys.
            if (isSecureChannelV2(device) && isSecureChannelV2(keyDevice)) {
                if (longEnough(16, localKey, secKey, keyLocalKey, keySecKey)) {
                    // For ASCII keys, the key and IV are 16 bytes each and the data is 32, a whole
                    // number of the 16-byte blocks that NoPadding needs.
                    result = encrypt(bytes(localKey.substring(0, 16)), bytes(secKey.substring(0, 16)),
                            bytes(keyLocalKey.substring(0, 16) + keySecKey.substring(0, 16)));
                }
            } else if (longEnough(6, localKey, keyLocalKey)) {
                // Both inputs are padded to one 16-byte block, and the IV is 16 zero bytes. For
                // example, 6 ASCII characters give 6 bytes followed by 10 zeros.
                result = encrypt(zeroFilled(localKey.substring(0, 6)), new byte[16], zeroFilled(keyLocalKey.substring(0, 6)));
            }
        }
        callback.invoke(result);
    }

    private static boolean isSecureChannelV2(DeviceBean device) {
        // A device with no meta, or no btScyChannel entry, does not pass the check.
        Object channel = device.getMeta() == null ? null : device.getMeta().get("btScyChannel");
        if (channel == null) {
            return false;
        }
        // The entry is read as JSON text and both fields are compared as strings, so enable must
        // be "1" and version "1.0". A missing field reads "null" and fails.
        JSONObject value = JSON.parseObject(String.valueOf(channel));
        return TextUtils.equals("1", String.valueOf(value.get("enable"))) && TextUtils.equals("1.0", String.valueOf(value.get("version")));
    }

    /**
     * Returns true only when every key is non-null and at least length characters long; one short
     * key rejects the whole set.
     */
    private static boolean longEnough(int length, String... keys) {
        for (String key : keys) {
            if (key == null || key.length() < length) {
                return false;
            }
        }
        return true;
    }

    private static byte[] bytes(String text) {
        return text.getBytes(StandardCharsets.UTF_8);
    }

    private static byte[] zeroFilled(String text) {
        byte[] filled = new byte[16];
        byte[] head = bytes(text);
        // Copies at most 16 bytes, so longer text is cut and shorter text keeps trailing zeros.
        System.arraycopy(head, 0, filled, 0, Math.min(head.length, filled.length));
        return filled;
    }

    private String encrypt(byte[] key, byte[] iv, byte[] data) {
        try {
            // With NoPadding, doFinal fails unless the data is a whole number of 16-byte blocks,
            // and the AES key must be 16, 24 or 32 bytes.
            Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
            return bytesToHexString(cipher.doFinal(data));
        } catch (Exception e) {
            return "";
        }
    }
}

/*
 * Helpers for the device log in the network check: the panel log path, byte reading and writing,
 * decoding values from byte arrays, sending an MQTT message to a device and uploading a file.
 * Plugins are looked up through PluginManager on every call, and a missing plugin makes the call
 * report offline or do nothing.
 */
package com.calverex.netdiagnosis.util;

import com.calverex.sdk.core.PluginManager;
import com.calverex.smart.file.uploader.bean.FileUploadResult;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.interior.api.IThingDevicePlugin;
import com.calverex.smart.interior.api.IThingMqttPlugin;
import com.calverex.stencil.utils.StorageUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/** The device log's files, byte frames, MQTT orders and upload for the device network check. */
public class FileManagerUtils {

    private static final String BIZ_TYPE = "device_network_log";

    /** The log the device's panel wrote (beside the RN panels' logs). */
    public static String getPanelLogPath(String devId) {
        // The cache directory string is joined directly to "Log", so for devId "abc" the result is
        // the cache directory followed by Log/RN/abc_panel.log.
        return StorageUtil.getThingDeletableCacheDirectory() + "Log" + File.separator + "RN" + File.separator + devId + "_panel.log";
    }

    public static boolean fileIsEmpty(File file) {
        // Null, missing and zero-length files all count as empty.
        return file == null || !file.exists() || file.length() <= 0;
    }

    public static String byteToString(byte[] bytes) {
        // Malformed UTF-8 sequences turn into replacement characters rather than throwing.
        return new String(bytes, StandardCharsets.UTF_8);
    }

    public static void writeBytesToFile(File file, byte[] data) throws IOException {
        // Overwrites any existing file; try-with-resources closes the stream even when the write
        // fails.
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
        }
    }

    /** The big-endian int at the offset. */
    public static int bytesToInt(byte[] bytes, int offset) {
        // Needs four bytes from the offset. Masking with 0xff stops sign extension: bytes 00 00 01
        // FF give 511, where an unmasked FF would become -1 and set every bit.
        return ((bytes[offset] & 0xff) << 24) | ((bytes[offset + 1] & 0xff) << 16)
                | ((bytes[offset + 2] & 0xff) << 8) | (bytes[offset + 3] & 0xff);
    }

    /**
     * Throws if start plus length runs past the array.
     */
    public static byte[] sliceByteArray(byte[] bytes, int start, int length) {
        byte[] slice = new byte[length];
        System.arraycopy(bytes, start, slice, 0, length);
        return slice;
    }

    public static byte[] addByteArrays(byte[] first, byte[] second) {
        byte[] all = new byte[first.length + second.length];
        System.arraycopy(first, 0, all, 0, first.length);
        System.arraycopy(second, 0, all, first.length, second.length);
        return all;
    }

    /** Whether the app's MQTT connection is up. */
    public static boolean isMqOnline() {
        IThingMqttPlugin mqttPlugin = PluginManager.service(IThingMqttPlugin.class);
        return mqttPlugin != null && mqttPlugin.getMqttServerInstance().isRealConnect();
    }

    public static void sendMqttMessage(String devId, Map<String, Object> payload, int protocol) {
        // Without the device plugin the message is dropped without notice.
        IThingDevicePlugin devicePlugin = PluginManager.service(IThingDevicePlugin.class);
        if (devicePlugin != null) {
            devicePlugin.getMqttChannelInstance().sendDeviceMqttMessage(devId, payload, protocol, null);
        }
    }

    public static void uploadFile(File file, IThingResultCallback<FileUploadResult> callback) {
        new LogFileUploader(BIZ_TYPE, file).startUpload(callback);
    }
}

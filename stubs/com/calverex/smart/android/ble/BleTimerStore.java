// Stand-in for the timer store inside a Bluetooth device (the devices are not part of this app): the
// timers the app writes over Bluetooth, as the device keeps them (UTC time, repeat days, id, dp
// commands), per device in memory. A packet is header (2), type 1 1, length (2), UTC time (5),
// repeat days (1), id (4), dps, CRC32 of the part from the UTC time to the dps (4); the device
// checks the CRC and the id, and answers the time-out code 205112 while it is not connected.
package com.calverex.smart.android.ble;

import com.calverex.smart.sdk.api.IResultCallback;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.CRC32;

public final class BleTimerStore {

    public static final String TIME_OUT = "205112";

    /** devId -> timer id -> the timer's packet payload (UTC time to dps) */
    private static final Map<String, Map<Integer, byte[]>> DEVICES = new ConcurrentHashMap<>();

    private BleTimerStore() {
    }

    private static Map<Integer, byte[]> timers(String devId) {
        return DEVICES.computeIfAbsent(devId, k -> new TreeMap<>());
    }

    /** The payload (UTC time to dps) of a timer packet, or null when it is not one or its CRC is wrong. */
    private static byte[] payload(byte[] packet) {
        if (packet == null || packet.length < 6 + 10 + 4 || packet[2] != 1 || packet[3] != 1) return null;
        byte[] payload = Arrays.copyOfRange(packet, 6, packet.length - 4);
        CRC32 crc = new CRC32();
        crc.update(payload);
        int given = ByteBuffer.wrap(packet, packet.length - 4, 4).getInt();
        return given == (int) crc.getValue() ? payload : null;
    }

    private static int id(byte[] payload) {
        return ByteBuffer.wrap(payload, 6, 4).getInt();
    }

    private static boolean answer(IThingBleManager radio, String devId, IResultCallback callback) {
        if (radio.isBleLocalOnline(devId)) return true;
        callback.onError(TIME_OUT, "the device did not answer");
        return false;
    }

    /** Adds the timer of the packet, or replaces the one with its id. */
    static void write(IThingBleManager radio, String devId, byte[] packet, IResultCallback callback) {
        if (!answer(radio, devId, callback)) return;
        byte[] payload = payload(packet);
        if (payload == null) {
            callback.onError("1", "the timer packet is damaged");
            return;
        }
        synchronized (DEVICES) {
            timers(devId).put(id(payload), payload);
        }
        callback.onSuccess();
    }

    /** The device keeps exactly the timers of these packets. */
    static void sync(IThingBleManager radio, String devId, List<byte[]> packets, IResultCallback callback) {
        if (!answer(radio, devId, callback)) return;
        Map<Integer, byte[]> next = new TreeMap<>();
        for (byte[] packet : packets) {
            byte[] payload = payload(packet);
            if (payload == null) {
                callback.onError("1", "a timer packet is damaged");
                return;
            }
            next.put(id(payload), payload);
        }
        synchronized (DEVICES) {
            timers(devId).clear();
            timers(devId).putAll(next);
        }
        callback.onSuccess();
    }

    /** Deletes the timer whose id the packet (header, id) names. */
    static void delete(IThingBleManager radio, String devId, byte[] idPacket, IResultCallback callback) {
        if (!answer(radio, devId, callback)) return;
        if (idPacket == null || idPacket.length != 6) {
            callback.onError("1", "the id packet is damaged");
            return;
        }
        synchronized (DEVICES) {
            timers(devId).remove(ByteBuffer.wrap(idPacket, 2, 4).getInt());
        }
        callback.onSuccess();
    }

    /** The device is reset (as before it is paired): it keeps no timers. */
    public static void reset(String devId) {
        synchronized (DEVICES) {
            DEVICES.remove(devId);
        }
    }

    /** The ids of the timers the device runs, in order. */
    public static List<Integer> timerIds(String devId) {
        synchronized (DEVICES) {
            return new java.util.ArrayList<>(timers(devId).keySet());
        }
    }
}

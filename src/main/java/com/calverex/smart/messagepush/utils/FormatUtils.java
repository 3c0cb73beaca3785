/*
 * Turns phone events into byte frames for sending on, covering call state, music, volume and
 * general notices. Most frames are one type byte, a two-byte big-endian payload length, then the
 * payload. The public parseNotice picks an encoder by AppPackage. Most encoders finish by passing
 * their payload to setByteData, which adds that header. parsePhone writes the header itself.
 * isRepeatData shares the static lastTime between all callers. isAppPackageMessage checks a
 * 32-character switch string. The remaining methods are helpers for hex, binary-string and
 * int-to-byte conversion.
 */
package com.calverex.smart.messagepush.utils;

import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.messagepush.impl.AppPackage;
import com.calverex.smart.messagepush.impl.PhoneType;

import java.util.Formatter;

public class FormatUtils {
    /**
     * Time of the previous isRepeatData call. It starts at 0, so the first call compares against
     * the epoch and is never reported as a repeat.
     */
    private static long lastTime;
    private static final char SWITCH_OPEN = '1';

    /**
     * The switch string must be exactly this long. Index 0 is the master switch, and the other
     * positions are looked up with AppPackage.getType().
     */
    private static final int DP_VALUE_LENGTH = 32;

    private static final int TIME_MESSAGE_INTERVAL_REPEAT = 1000;

    private static final String CALL_STATE_RINGING = "1";
    private static final String CALL_STATE_OFFHOOK = "2";
    private static final String CALL_STATE_IDLE = "0";

    /**
     * Returns true when called within 1000 ms of the previous call. Example: calls at 600 ms and
     * 1700 ms after a first call at time T give true at T+600 (600 < 1000) and false at T+1700
     * (1100 ms since the last call).
     */
    public static boolean isRepeatData() {
        boolean isRepeatData = false;
        long currentTimeMillis = System.currentTimeMillis();
        if (currentTimeMillis - lastTime < TIME_MESSAGE_INTERVAL_REPEAT) {
            isRepeatData = true;
        }
        L.d("MessagePush_TAG", "FormatUtils.isRepeatData: " + (currentTimeMillis - lastTime));
        // The reference time moves on every call, repeats included, so calls arriving every 500 ms
        // are all reported as repeats.
        lastTime = System.currentTimeMillis();
        return isRepeatData;
    }

    /**
     * A null string or one of the wrong length gives false. Otherwise both the master character
     * and the app's own character must equal '1'. appPackage.getType() must be below 32, or charAt
     * throws StringIndexOutOfBoundsException.
     */
    public static boolean isAppPackageMessage(AppPackage appPackage, String dpValue) {
        if (dpValue == null || dpValue.length() != DP_VALUE_LENGTH) {
            return false;
        }

        if (dpValue.charAt(0) != SWITCH_OPEN)
            return false;

        char appSwitch = dpValue.charAt(appPackage.getType());
        return appSwitch == SWITCH_OPEN;
    }

    /**
     * The phone argument is only read for AppPackage.PHONE. Every AppPackage not listed here goes
     * to the text encoder.
     */
    public static byte[] parseNotice(String content, AppPackage appPackage, String phone) {
        if (appPackage == AppPackage.PHONE) {
            return parsePhone(content, appPackage, phone);
        } else if (appPackage == AppPackage.Music) {
            return parseMusic(content, appPackage);
        } else if (appPackage == AppPackage.Volume) {
            return parseVolume(content, appPackage);
        } else {
            return parseNotice(content, appPackage);
        }
    }

    /**
     * Builds the frame by hand: type, a high length byte that stays 0, a low length byte, the
     * PhoneType call byte, then the encoded number for ringing calls only. Content other than "0",
     * "1" or "2" yields an empty array.
     */
    private static byte[] parsePhone(String content, AppPackage appPackage, String phone) {
        byte[] data = null;
        byte type = appPackage.getValue();
        byte[] length = new byte[2];
        byte[] phoneData = null;
        byte callData = 0;
        if (CALL_STATE_RINGING.equals(content)) {
            callData = PhoneType.CALL_STATE_RINGING.getValue();
            if (phone != null && phone.length() > 0) {
                phoneData = UnicodeUtils.getBytes(phone);
                // The low length byte counts the call byte plus the number bytes. Example: a
                // number encoded to 10 bytes gives 11.
                length[1] = (byte) ((phoneData.length + 1) & 0xff);
                // The array holds two length bytes, one extra byte for the type, and length[1]
                // bytes for the call byte and number. For a 10-byte number that is 2 + 1 + 11 =
                // 14.
                data = new byte[length.length + 1 + length[1]];
            } else {
                length[1] = 1;
                // Four bytes: type, two length bytes and the call byte.
                data = new byte[length.length + 1 + 1];
            }
        } else if (CALL_STATE_OFFHOOK.equals(content)) {
            callData = PhoneType.CALL_STATE_OFFHOOK.getValue();
            length[1] = 1;
            data = new byte[length.length + 1 + 1];
        } else if (CALL_STATE_IDLE.equals(content)) {
            callData = PhoneType.CALL_STATE_IDLE.getValue();
            length[1] = 1;
            data = new byte[length.length + 1 + 1];
        }
        if (data != null) {
            data[0] = type;
            data[1] = length[0];
            data[2] = length[1];
            data[3] = callData;
            if (phoneData != null) {
                System.arraycopy(phoneData, 0, data, 4, phoneData.length);
            }
        } else {
            data = new byte[0];
        }
        return data;
    }

    /**
     * Encodes the whole content with UnicodeUtils and wraps it in the standard header.
     */
    private static byte[] parseNotice(String content, AppPackage appPackage) {
        byte[] data = UnicodeUtils.getBytes(content);
        byte type = appPackage.getValue();
        return setByteData(data, type);
    }

    /**
     * Expects "current:max". Example: "5:15" gives the payload 00 00 00 05 00 00 00 0F, an 11-byte
     * frame. Fewer than two parts gives an empty array. Parts after the second are ignored.
     * Non-numeric parts throw NumberFormatException.
     */
    private static byte[] parseVolume(String content, AppPackage appPackage) {
        byte type = appPackage.getValue();
        String[] volumeData = content.split(":");
        if (volumeData.length < 2)
            return new byte[0];
        byte[] curBytes = intToByteArray(Integer.parseInt(volumeData[0]));
        byte[] maxBytes = intToByteArray(Integer.parseInt(volumeData[1]));
        byte[] data = new byte[curBytes.length + maxBytes.length];
        System.arraycopy(curBytes, 0, data, 0, curBytes.length);
        System.arraycopy(maxBytes, 0, data, curBytes.length, maxBytes.length);
        return setByteData(data, type);
    }

    /**
     * The first character is a digit for the play state, and the rest of the string is encoded as
     * text. Example: "1Song" gives payload byte 01 followed by the encoding of "Song". An empty
     * content throws on substring.
     */
    private static byte[] parseMusic(String content, AppPackage appPackage) {
        byte type = appPackage.getValue();
        // For a digit of 0 or 1, toBinary returns "0" or "1", so the byte becomes 0 or 1.
        String isPlay = toBinary(Integer.parseInt(content.substring(0, 1)), 1);
        byte[] playValue = new byte[]{(byte) Integer.parseInt(isPlay)};
        byte[] contentValue = UnicodeUtils.getBytes(content.substring(1));
        byte[] data = new byte[playValue.length + contentValue.length];
        System.arraycopy(playValue, 0, data, 0, playValue.length);
        System.arraycopy(contentValue, 0, data, playValue.length, contentValue.length);
        return setByteData(data, type);
    }

    /**
     * The payload is the play byte, a 2-byte title length, the title, a 2-byte artist length, then
     * the artist. That is always 5 fixed bytes plus the text. When the title is empty, the artist
     * is left out even if it is non-empty. Null strings throw NullPointerException.
     */
    public static byte[] parseMusic(int isMusicActive, String musicTitle, String musicArtist) {
        byte type = AppPackage.MusicNew.getValue();
        String isPlay = toBinary(isMusicActive, 1);
        byte[] playValue = new byte[]{(byte) Integer.parseInt(isPlay)};
        byte[] titleLen = {0, 0};
        byte[] artistLen = {0, 0};
        byte[] data;

        //art len = 0, title len = 0
        if (musicTitle.length() == 0) {

            data = new byte[5];//长度:music isMusicActive + title len + artist len
            System.arraycopy(playValue, 0, data, 0, playValue.length);
            System.arraycopy(titleLen, 0, data, playValue.length, titleLen.length);
            System.arraycopy(artistLen, 0, data, playValue.length + titleLen.length, artistLen.length);
            return setByteData(data, type);
        }

        //art len = 0, title len not = 0
        byte[] titleValue = UnicodeUtils.getBytes(musicTitle);
        // Big-endian 16-bit length. Example: a 300-byte title gives 01 2C.
        titleLen[0] = (byte) ((titleValue.length >> 8) & 0xFF);
        titleLen[1] = (byte) (titleValue.length & 0xFF);

        if (musicArtist.length() == 0) {
            data = new byte[5 + titleValue.length];//长度:music isMusicActive + title len + title + artist len
            System.arraycopy(playValue, 0, data, 0, playValue.length);
            System.arraycopy(titleLen, 0, data, playValue.length, titleLen.length);
            System.arraycopy(titleValue, 0, data, playValue.length + titleLen.length, titleValue.length);
            System.arraycopy(artistLen, 0, data, playValue.length + titleLen.length + titleValue.length, artistLen.length);
            return setByteData(data, type);
        }

        //art len not = 0, title len not = 0
        byte[] artistValue = UnicodeUtils.getBytes(musicArtist);
        artistLen[0] = (byte) ((artistValue.length >> 8) & 0xFF);
        artistLen[1] = (byte) (artistValue.length & 0xFF);
        data = new byte[5 + titleValue.length + artistValue.length];//长度:music isMusicActive + title len + title + artist len + artist
        System.arraycopy(playValue, 0, data, 0, playValue.length);
        System.arraycopy(titleLen, 0, data, playValue.length, titleLen.length);
        System.arraycopy(titleValue, 0, data, playValue.length + titleLen.length, titleValue.length);
        System.arraycopy(artistLen, 0, data, playValue.length + titleLen.length + titleValue.length, artistLen.length);
        System.arraycopy(artistValue, 0, data, playValue.length + titleLen.length + titleValue.length + artistLen.length, artistValue.length);

        return setByteData(data, type);
    }


    /**
     * Prepends the type and a big-endian 16-bit payload length. Example: an 8-byte payload with
     * type t becomes t, 00, 08, then the 8 bytes.
     */
    private static byte[] setByteData(byte[] data, byte type) {
        byte[] len = new byte[]{(byte) ((data.length >> 8) & 0xff), (byte) (data.length & 0xff)};
        byte[] mData = new byte[1 + len.length + data.length];
        int position = 0;

        mData[position] = type;
        position = position + 1;
        System.arraycopy(len, 0, mData, position, len.length);
        position = position + len.length;
        System.arraycopy(data, 0, mData, position, data.length);
        return mData;
    }


    /**
     * Writes two uppercase hex digits per byte, with the separator only between bytes. A null or
     * empty array gives "". Example: {0x0A, (byte) 0xFF} with ":" gives "0A:FF", because the
     * Formatter prints a negative byte as its unsigned value.
     */
    public static String bytesToHexString(byte[] array, String separator) {
        if (array == null || array.length == 0) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        Formatter formatter = new Formatter(sb);
        formatter.format("%02X", array[0]);
        for (int i = 1; i < array.length; i++) {
            if (separator != null && !separator.equals("")) {
                sb.append(separator);
            }
            formatter.format("%02X", array[i]);
        }
        formatter.flush();
        formatter.close();
        return sb.toString();
    }

    /**
     * Sets bit len as a sentinel so that leading zeros survive Integer.toBinaryString, then drops
     * it. Example: num 5, len 8 gives 0x105, "100000101", then "00000101". Bits of num at or above
     * len are not masked. num 4, len 1 gives "10".
     */
    public static String toBinary(int num, int len) {
        // num 要转成2进制的数， len 二进制位的长度。
        //高位1 就是多余的位数
        int value = (1 << len) | num;
        String bs = Integer.toBinaryString(value);
        return bs.substring(1);
    }

    /**
     * Big-endian split. Example: 15 gives 00 00 00 0F, and -1 gives FF FF FF FF.
     */
    public static byte[] intToByteArray(int i) {
        byte[] result = new byte[4];
        result[0] = (byte) ((i >> 24) & 0xFF);
        result[1] = (byte) ((i >> 16) & 0xFF);
        result[2] = (byte) ((i >> 8) & 0xFF);
        result[3] = (byte) (i & 0xFF);
        return result;
    }
}

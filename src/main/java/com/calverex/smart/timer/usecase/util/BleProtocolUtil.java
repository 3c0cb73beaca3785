/*
 * Turns a timer entry and a device into the byte packet sent over BLE for a timed action.
 * buildTimerPacket drives the work: buildUtcTimer encodes the firing time, toByte and
 * intStringToBytes encode the loop and id fields, buildDpPacket encodes the data points through
 * DpParserUtil, and computeCrc checksums those four sections. The sections are joined behind the
 * shared two-byte header, a fixed type pair and a length field, and any missing input makes the
 * whole packet null rather than partial.
 */
package com.calverex.smart.timer.usecase.util;

import android.text.TextUtils;

import com.calverex.sdk.ble.core.bean.RequestPackage;
import com.calverex.smart.android.common.utils.ByteUtils;
import com.calverex.smart.android.common.utils.CRC32Utils;
import com.calverex.smart.device.timer.bean.BleTimerUTCBean;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.Arrays;
import java.util.List;

public enum BleProtocolUtil {
    INSTANCE;

    public static final byte[] header = new byte[]{0x00, 0x00};

    public byte[] getHeader() {
        return ByteUtils.contact(header, new byte[]{});
    }

    /**
     * 构建UTC定时时间参数包
     */
    public byte[] buildUtcTimer(BleTimerUTCBean.TimersUTCBean utcBean) {

        String date = utcBean.getDate();
        String time = utcBean.getTime();

        if (TextUtils.isEmpty(date) || TextUtils.isEmpty(time)) {
            return null;
        }

        // Only characters 2 to 7 of the date are read, as two-digit year, month and day, so the
        // date must hold at least eight characters. The time gives the hour at characters 0–1 and
        // the minute at 3–4, skipping the separator, so "08:30" gives hour 8 and minute 30.
        int year = Integer.parseInt(date.substring(2, 4));
        int month = Integer.parseInt(date.substring(4, 6));
        int day = Integer.parseInt(date.substring(6, 8));
        int hour = Integer.parseInt(time.substring(0, 2));
        int min = Integer.parseInt(time.substring(3, 5));

        byte[] utcData;
        // Loops must be non-null here, which buildTimerPacket checks first. With loops "0" the
        // full date is sent; otherwise the three date bytes are zero and only hour and minute
        // carry meaning.
        if (utcBean.getLoops().equals("0")) {
            utcData = new byte[]{(byte) (year % 100), (byte) (month), (byte) (day), (byte) (hour), (byte) (min)};
        } else {
            utcData = new byte[]{(byte) (0), (byte) (0), (byte) (0), (byte) (hour), (byte) (min)};
        }

        return utcData;
    }

    /**
     * 构建定时参数包
     */
    public byte[] buildTimerPacket(BleTimerUTCBean.TimersUTCBean utcBean, DeviceBean bean) {
        if (utcBean == null || bean == null || utcBean.getLoops() == null || utcBean.getId() == null || utcBean.getDps() == null) {
            return null;
        }
        byte[] timerData = new byte[]{1, 1};

        byte[] utcData = buildUtcTimer(utcBean);
        if (utcData == null) {
            return null;
        }

        byte[] loopData = toByte(utcBean.getLoops());
        byte[] idData = intStringToBytes(utcBean.getId());
        byte[] dpData = buildDpPacket(utcBean.getDps(), bean);
        if (dpData == null) {
            return null;
        }

        // The checksum covers only the four body sections, not the header, the type pair or the
        // length field.
        byte[] crcData = computeCrc(utcData, loopData, idData, dpData);

        int lenCount = utcData.length + 4 + loopData.length + idData.length + dpData.length + crcData.length;
        byte[] lenData = ByteUtils.intToBytes2(lenCount);
        // Keeps bytes 2 and 3 of the intToBytes2 result as the two-byte length field.
        lenData = Arrays.copyOfRange(lenData, 2, 4);
        return ByteUtils.contact(header, timerData, lenData, utcData, loopData, idData, dpData, crcData);
    }

    /**
     * 构建id信息包
     */
    public byte[] buildIntPacket(String number) {
        byte[] bytes = intStringToBytes(number);
        return ByteUtils.contact(header, new byte[]{}, bytes);
    }

    /**
     * 构建dps包
     * 需要进行解析
     *
     * @param dps    dps数据字符串
     * @param device device设备
     */
    public byte[] buildDpPacket(String dps, DeviceBean device) {
        DpParserUtil.Combine combine = DpParserUtil.INSTANCE.buildCombine(dps, device);
        if (combine == null) {
            return null;
        }

        List<RequestPackage> packageList = combine.packages;
        List<Integer> dpIds = combine.dpIds;
        List<Integer> dpTypes = combine.dpTypes;
        byte[][] dpsBytes = new byte[dpIds.size()][];
        for (int i = 0; i < dpIds.size(); i++) {
            int dpId = dpIds.get(i);
            int type = dpTypes.get(i);
            RequestPackage requestPackage = packageList.get(i);
            // Each data point becomes an id byte, a type byte and a length byte followed by its
            // data. Index i pairs entries of the three Combine lists, and the casts keep only the
            // low eight bits of id and length.
            byte[] item = ByteUtils.contact(new byte[]{(byte) dpId, (byte) type, (byte) requestPackage.getLen()}, requestPackage.getData());
            dpsBytes[i] = item;
        }
        return ByteUtils.contact(dpsBytes);
    }

    public byte[] buildRawPacket(byte[] data) {
        return ByteUtils.contact(header, new byte[]{}, data);
    }

    public byte[] computeCrc(byte[] utcData, byte[] loopData, byte[] idData, byte[] dpsData) {
        byte[] crcData = ByteUtils.contact(utcData, loopData, idData, dpsData);
        return ByteUtils.intToBytes2(CRC32Utils.crc32(crcData));
    }

    public byte[] intStringToBytes(String number) {
        return ByteUtils.intToBytes2(Integer.parseInt(number));
    }

    public byte[] stripHeader(byte[] crcData) {
        // Drops the first two bytes, the size of header; an array shorter than two bytes makes
        // copyOfRange throw.
        return Arrays.copyOfRange(crcData, 2, crcData.length);
    }

    public byte[] toByte(String code) {
        // The cast keeps only the low eight bits, so "300" becomes 44.
        return new byte[]{(byte) Integer.parseInt(code)};
    }

    public byte[] parseTimePair(String timeStr) {
        // "08:30" gives {8, 30}; a string without a colon fails on parts[1].
        String[] parts = timeStr.split(":");
        return new byte[]{
                (byte) Integer.parseInt(parts[0]),
                (byte) Integer.parseInt(parts[1])
        };
    }
}

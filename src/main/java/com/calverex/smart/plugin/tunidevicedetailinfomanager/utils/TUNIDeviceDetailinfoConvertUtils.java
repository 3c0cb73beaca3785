/*
 * Maps the SDK's DeviceDetailInfo onto the plugin's DeviceDetailInfoResp. Most fields are copied
 * one to one. imei is read from the meta map under "catImei", and the ConnectAbility enum is
 * turned into an int code by the overload below.
 */
package com.calverex.smart.plugin.tunidevicedetailinfomanager.utils;

import com.calverex.smart.device.info.sdk.bean.ConnectAbility;
import com.calverex.smart.device.info.sdk.bean.DeviceDetailInfo;
import com.calverex.smart.plugin.tunidevicedetailinfomanager.bean.DeviceDetailInfoResp;

public class TUNIDeviceDetailinfoConvertUtils {

    /**
     * deviceDetailInfo must not be null, because its fields are read with no check.
     */
    public static DeviceDetailInfoResp convert(final DeviceDetailInfo deviceDetailInfo) {
        DeviceDetailInfoResp deviceDetailInfoResp = new DeviceDetailInfoResp();
        deviceDetailInfoResp.deviceId = deviceDetailInfo.devId;
        deviceDetailInfoResp.iccid = deviceDetailInfo.iccid;
        // imei is set only when meta exists. A missing key gives "", and any other value gives its
        // toString(), so a Long 12345 becomes "12345". With a null meta, imei keeps whatever
        // default DeviceDetailInfoResp has.
        if (deviceDetailInfo.meta != null) {
            deviceDetailInfoResp.imei = deviceDetailInfo.meta.get("catImei") == null ? "" : deviceDetailInfo.meta.get("catImei").toString();
        }
        deviceDetailInfoResp.netStrength = deviceDetailInfo.netStrength;
        deviceDetailInfoResp.lanIp = deviceDetailInfo.lanIp;
        deviceDetailInfoResp.ip = deviceDetailInfo.ip;
        deviceDetailInfoResp.mac = deviceDetailInfo.mac;
        deviceDetailInfoResp.timezone = deviceDetailInfo.timezone;
        deviceDetailInfoResp.channel = deviceDetailInfo.channel;
        // Goes to the int overload, which throws NullPointerException if connectAbility is null,
        // because Java cannot switch on a null enum.
        deviceDetailInfoResp.connectAbility = convert(deviceDetailInfo.connectAbility);
        deviceDetailInfoResp.rsrp = deviceDetailInfo.rsrp;
        deviceDetailInfoResp.wifiSignal = deviceDetailInfo.wifiSignal;
        deviceDetailInfoResp.vendorName = deviceDetailInfo.vendorName;
        // Assigns the same map object, so the response and the source share meta rather than
        // holding copies.
        deviceDetailInfoResp.meta = deviceDetailInfo.meta;
        deviceDetailInfoResp.matterCode = deviceDetailInfo.matterCode;
        deviceDetailInfoResp.matterQRCode = deviceDetailInfo.matterQRCode;

        return deviceDetailInfoResp;
    }

    /**
     * Codes are PHONE→1, GATEWAY→2 and PHONE_AND_GATEWAY→3. Any other constant maps to 0.
     */
    public static int convert(final ConnectAbility connectAbility) {
        switch (connectAbility) {
            case PHONE:
                return 1;
            case GATEWAY:
                return 2;
            case PHONE_AND_GATEWAY:
                return 3;
            default:
                return 0;
        }
    }
}

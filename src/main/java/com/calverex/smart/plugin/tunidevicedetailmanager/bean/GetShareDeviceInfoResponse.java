/*
 * Identifies who shared a device by name, mobile number and email.
 */
package com.calverex.smart.plugin.tunidevicedetailmanager.bean;

import java.util.List;
import java.util.Map;

/** Who shared the device. */
public class GetShareDeviceInfoResponse {
    public String name;
    public String mobile;
    public String email;
}

package com.calverex.smart.plugin.tunidevicedetailmanager.bean;

import java.util.List;
import java.util.Map;

/** The third-party services of the device. */
public class GetSupportedThirdPartyServicesResponse {
    public List<ThirdPartyService> services;
}

package com.calverex.smart.device.list.api.service;

import com.calverex.smart.api.service.MicroService;
import com.calverex.smart.device.list.api.bean.DeviceListConfig;

/**
 * The home's device list bundle: the configuration (filters, relation manager, data sources) that its
 * host set up.
 */
public abstract class AbsDeviceListService extends MicroService {

    public abstract DeviceListConfig getDeviceListConfig();
}

package com.calverex.smart.thingsmart_device_detail.api;

import com.calverex.smart.api.service.MicroService;
import com.calverex.smart.sdk.bean.DeviceBean;

/**
 * A host app's own device data and admin rule for the device detail pages: a device bean of its
 * own (null: the device cache's), and, when isConfigAdmin, whether the user counts as admin.
 */
public abstract class IPluginDeviceDetailCustomConfigService extends MicroService {

    public abstract DeviceBean getCustomDeviceBean(String devId);

    public abstract boolean isConfigAdmin();

    public abstract boolean isAdmin();
}

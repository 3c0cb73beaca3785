/*
 * Lets bundles read a device's display setting by home id and device id, register and unregister a
 * settings listener, and remove a device's setting. A bundle implements this abstract micro
 * service.
 */
package com.calverex.smart.thingsmart_device_detail.api;

import com.calverex.smart.api.service.MicroService;
import com.calverex.smart.infraredsubdev_storage_api.OnInfraredSubDevDisplaySettingsListener;

/** Whether an IR gateway's sub-devices show in the home's device list, for bundles that show devices. */
public abstract class IPluginInfraredSubDevDisplayService extends MicroService {
    /**
     * There are two reads: one for a gateway's sub-devices and one for the infrared device itself.
     * Both take the same home id and device id.
     */
    public abstract boolean getInfraredSubDevDisplaySettings(Long homeId, String devId);

    public abstract boolean getInfraredDevDisplaySettings(Long homeId, String devId);

    public abstract void registerInfraredSubDevDisplaySettingsListener(OnInfraredSubDevDisplaySettingsListener listener);

    public abstract void unregisterInfraredSubDevDisplaySettingsListener(OnInfraredSubDevDisplaySettingsListener listener);

    public abstract void removeInfraredSubDevDisplaySettings(Long homeId, String devId);
}

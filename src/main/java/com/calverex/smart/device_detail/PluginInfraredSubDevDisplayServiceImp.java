/*
 * Exposes infrared sub-device display settings through the plugin service type by forwarding each
 * call to a shared manager fetched once at construction. Every method checks that manager for null
 * first. When it is null, reads answer false, and writes and listener registration or removal do
 * nothing, so callers get a harmless default.
 */
package com.calverex.smart.device_detail;

import androidx.annotation.NonNull;

import com.calverex.smart.infraredsubdev_storage_api.IInfraredSubDevDisplayManager;
import com.calverex.smart.infraredsubdev_storage_api.OnInfraredSubDevDisplaySettingsListener;
import com.calverex.smart.infraredsubdev_storage_manager.InfraredSubDevDisplayManagerImpl;
import com.calverex.smart.thingsmart_device_detail.api.IPluginInfraredSubDevDisplayService;

public class PluginInfraredSubDevDisplayServiceImp extends IPluginInfraredSubDevDisplayService {

    /**
     * Set once in the constructor from the manager's getInstance. It may hold null, which each
     * method below tests before use.
     */
    private IInfraredSubDevDisplayManager manager;

    public PluginInfraredSubDevDisplayServiceImp() {
        manager = InfraredSubDevDisplayManagerImpl.getInstance();
    }

    @Override
    public boolean getInfraredSubDevDisplaySettings(Long homeId, String devId) {
        // With no manager, false is returned, the same value a stored false setting would give.
        if (manager == null) {
            return false;
        }
        return manager.getInfraredSubDevDisplaySettings(homeId, devId);
    }

    @Override
    public boolean getInfraredDevDisplaySettings(Long homeId, String devId) {
        if (manager == null) {
            return false;
        }
        return manager.getInfraredDevDisplaySettings(homeId, devId);
    }

    @Override
    public void registerInfraredSubDevDisplaySettingsListener(@NonNull OnInfraredSubDevDisplaySettingsListener listener) {
        if (manager == null) {
            return;
        }
        manager.registerInfraredSubDevDisplaySettingsListener(listener);
    }

    @Override
    public void unregisterInfraredSubDevDisplaySettingsListener(@NonNull OnInfraredSubDevDisplaySettingsListener listener) {
        if (manager == null) {
            return;
        }
        manager.unregisterInfraredSubDevDisplaySettingsListener(listener);
    }

    @Override
    public void removeInfraredSubDevDisplaySettings(Long homeId, String devId) {
        if (manager == null) {
            return;
        }
        manager.removeInfraredSubDevDisplaySettings(homeId, devId);
    }
}

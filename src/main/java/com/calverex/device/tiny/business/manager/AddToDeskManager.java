/*
 * Decides whether a device can be pinned as a shortcut and starts the pinning. isSupportAddToDesk
 * needs a nonzero current gid and then asks the shortcut plugin. addToDesk looks the device up and
 * hands its id, name and icon URL to ShortcutModel.generateShortcut, which repeats the gid check
 * but not the plugin check.
 */
package com.calverex.device.tiny.business.manager;

import android.content.Context;

import com.calverex.device.tiny.business.model.ShortcutModel;
import com.calverex.sdk.core.PluginManager;
import com.calverex.smart.api.service.MicroServiceManager;
import com.calverex.smart.commonbiz.relation.api.AbsRelationService;
import com.calverex.smart.commonbiz.shortcut.IDeviceShortcutPlugin;
import com.calverex.smart.commonbiz.shortcut.api.AbsShortcutService;
import com.calverex.smart.commonbiz.shortcut.device.domain.model.DeviceModel;
import com.calverex.smart.interior.api.IThingDevicePlugin;
import com.calverex.smart.sdk.bean.DeviceBean;

public class AddToDeskManager {

    /**
     * Held strongly for the manager's lifetime and passed to the shortcut plugin and models.
     */
    private Context mContext;

    public AddToDeskManager(Context context) {
        this.mContext = context;
    }

    public boolean isSupportAddToDesk(String devId) {
        Long gid = 0L;
        AbsRelationService relationService = (AbsRelationService) MicroServiceManager.getInstance().findServiceByInterface(AbsRelationService.class.getName());
        if (relationService != null) {
            gid = relationService.getCurrentGid();
        }

        // A missing relation service leaves gid at 0, so without a current gid the answer is false
        // before the shortcut service is consulted.
        if (gid == 0) {
            return false;
        }

        AbsShortcutService addShortCutService = (AbsShortcutService) MicroServiceManager.getInstance().findServiceByInterface(AbsShortcutService.class.getName());
        if (addShortCutService != null) {
            IDeviceShortcutPlugin iDeviceShortcutPlugin = (IDeviceShortcutPlugin) addShortCutService.factory(mContext, 1);
            DeviceModel deviceModel = new ShortcutModel(mContext, devId, gid);
            // The plugin's canPinShortcut makes the final decision, using a model that carries
            // only the context, device id and gid.
            if (iDeviceShortcutPlugin != null && iDeviceShortcutPlugin.canPinShortcut(mContext, deviceModel)) {
                return true;
            }
        }
        return false;
    }

    public void addToDesk(String devId) {
        IThingDevicePlugin devicePlugin = PluginManager.service(IThingDevicePlugin.class);
        if (devicePlugin != null) {
            DeviceBean deviceBean = devicePlugin.getThingSmartDeviceInstance().getDev(devId);
            // An unknown device id or a missing plugin means nothing happens.
            if (deviceBean != null) {
                ShortcutModel.generateShortcut(mContext, deviceBean.getDevId(), deviceBean.getName(), deviceBean.getIconUrl());
            }
        }
    }

}

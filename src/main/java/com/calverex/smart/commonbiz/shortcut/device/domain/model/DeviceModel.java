/*
 * Base for device shortcut parameters: it builds the pinned shortcut id from the device id and a
 * launch intent aimed at a fixed class in the owner context's package. Subclasses fill devId and
 * homeId in parseExtParams, which shortcutId calls lazily when either is still null.
 */
package com.calverex.smart.commonbiz.shortcut.device.domain.model;

import android.content.ComponentName;
import android.content.Intent;

import com.calverex.smart.commonbiz.shortcut.api.IShortcutPlugin;

public abstract class DeviceModel implements IShortcutPlugin.Params {
    public String devId;
    public String homeId;

    private static final String DEFAULT_COMPONENT_CLZ_NAME =
        "com.calverex.smart.hometab.activity.shortcut";
    public static final String EXTRA_KEY_DEV_ID = "shortcut_dev_id";
    public static final String EXTRA_KEY_HOME_ID = "shortcut_home_id";
    private static String DEVICE_SHORTCUT_ID_PREFIX = "device_shortcut_";

    @Override
    public String shortcutId() {
        // Parsing runs again on each call while either id is null. If devId is still null
        // afterwards, concat throws NullPointerException.
        if (devId == null || homeId == null){
            parseExtParams();
        }
        // Example: devId "42" gives "device_shortcut_42".
        return DEVICE_SHORTCUT_ID_PREFIX.concat(devId);
    }

    @Override
    public Intent launchIntent() {
        return new Intent()
                .setComponent(new ComponentName(getOwnerContext(), DEFAULT_COMPONENT_CLZ_NAME));
    }

    /**
     * Subclasses parse their extra params here and fill in
     * @see #devId and
     * @see #homeId , which are used to build the shortcut id.
     */
    public abstract void parseExtParams();

}

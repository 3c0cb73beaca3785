/*
 * Turns a Context and a Bundle into a DeviceModel for shortcuts. The device and home ids come from
 * the bundle, the label is the fixed text "shortcut" and there is no icon. The bundle itself is
 * returned as the extra parameters.
 */
package com.calverex.smart.commonbiz.shortcut;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.calverex.smart.commonbiz.shortcut.device.domain.model.DeviceModel;

public class DefaultDeviceModel extends DeviceModel {

    private Context context;
    private Bundle bundle;

    public DefaultDeviceModel(Context context, Bundle bundle) {
        this.context = context;
        this.bundle = bundle;
        // This runs after both fields are set, because parsing reads bundle. A null bundle leaves
        // devId and homeId unassigned here.
        parseExtParams();
    }

    @Override
    public void parseExtParams() {
        if (null != bundle) {
            this.devId = bundle.getString("shortcut_dev_id");
            this.homeId = bundle.getString("shortcut_home_id");
        }
    }

    @Override
    public Context getOwnerContext() {
        return context;
    }

    @Override
    public String getLabel() {
        return "shortcut";
    }

    @Override
    public Bitmap icon() {
        return null;
    }

    @Override
    public Bundle getExtParams() {
        return bundle;
    }
}

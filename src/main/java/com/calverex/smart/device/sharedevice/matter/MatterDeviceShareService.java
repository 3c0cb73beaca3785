/*
 * Implements the abstract Matter share service by delegating each call. It starts
 * MatterDeviceShareActivity with the device id as the "devId" extra, shows a warning dialog that
 * reports through the caller's callback, and passes ACL writes to MatterAclHelper.
 */
package com.calverex.smart.device.sharedevice.matter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.calverex.smart.device.sharedevice.matter.activity.MatterDeviceShareActivity;
import com.calverex.smart.device.sharedevice.matter.utils.MatterAclHelper;
import com.calverex.smart.device.sharedevice.matter.view.MatterUnConnectWarningDialog;
import com.calverex.smart.sharedevice.api.AbsMatterDeviceShareService;
import com.calverex.smart.sharedevice.api.matter.ITripartiteMatterWarnCallback;

public class MatterDeviceShareService extends AbsMatterDeviceShareService {
    @Override
    public void gotoMatterShareDevice(Context context,String devId) {
        Intent intent = new Intent(context, MatterDeviceShareActivity.class);
        intent.putExtra("devId",devId);
        if (context != null) {
            context.startActivity(intent);
        }

    }

    @Override
    public void showTripartiteMatterWarnDialog(Activity activity, ITripartiteMatterWarnCallback callback) {
        // A new dialog is built on each call, so repeated calls can show several dialogs.
        MatterUnConnectWarningDialog dialog = new MatterUnConnectWarningDialog(activity, callback);
        dialog.showDialog();
    }

    /**
     * The one-argument overload forwards only the id; the overload below also passes both flags
     * through unchanged.
     */
    @Override
    public void writeMatterAcl(String id) {
        MatterAclHelper.writeAcl(id);
    }
    @Override
    public void writeMatterAcl(String devId, boolean isTripartiteMatter, boolean isThingMatter) {
        MatterAclHelper.writeAcl(devId, isTripartiteMatter, isThingMatter);
    }
}

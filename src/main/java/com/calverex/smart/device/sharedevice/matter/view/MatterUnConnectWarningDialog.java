/*
 * Shows a bottom-anchored, full-width warning dialog with help, continue and cancel actions.
 * Continue and cancel report to the callback, help opens the FAQ page, and every button closes the
 * dialog. While the dialog shows, it also listens for operational device discovery and closes
 * itself when any device reports online. That listener is removed in the dialog's dismiss
 * listener.
 */
package com.calverex.smart.device.sharedevice.matter.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.calverex.sdk.core.PluginManager;
import com.calverex.smart.device.sharedevice.matter.R;
import com.calverex.smart.device.sharedevice.matter.utils.MatterShareDataHelper;
import com.calverex.smart.sdk.api.IOperationalDeviceDiscoveryListener;
import com.calverex.smart.sdk.api.IThingMatterDeviceConnectManager;
import com.calverex.smart.sdk.api.IThingMatterDevicePlugin;
import com.calverex.smart.sharedevice.api.matter.ITripartiteMatterWarnCallback;
import com.calverex.smart.widget.ThingTextView;

public class MatterUnConnectWarningDialog {

    private Dialog mDialog;
    private Activity mActivity;
    private ITripartiteMatterWarnCallback mCallback;
    private ThingTextView mHelper;
    private ThingTextView mContinue;
    private ThingTextView mCancel;
    private View inflate;

    public MatterUnConnectWarningDialog(Activity mActivity, ITripartiteMatterWarnCallback mCallback) {
        this.mActivity = mActivity;
        this.mCallback = mCallback;
    }

    /**
     * Each call builds a new Dialog and overwrites mDialog, so one instance should show only one
     * dialog at a time.
     */
    public void showDialog() {
        mDialog = new Dialog(mActivity);
        inflate = LayoutInflater.from(mActivity).inflate(R.layout.dialog_matter_wran, null);
        mHelper = inflate.findViewById(R.id.tv_help);
        mContinue = inflate.findViewById(R.id.thing_continue);
        mCancel = inflate.findViewById(R.id.thing_cancel);
        mDialog.setContentView(inflate);
        WindowManager.LayoutParams attributes = mDialog.getWindow().getAttributes();
        // -1 is MATCH_PARENT, so the dialog spans the full screen width.
        attributes.width = -1;
        mDialog.getWindow().setAttributes(attributes);
        mDialog.getWindow().setGravity(Gravity.BOTTOM);
        mDialog.getWindow().setBackgroundDrawable(mActivity.getResources().getDrawable(R.color.transparent));
        mDialog.show();

        mHelper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Help closes the dialog without calling the callback, so neither onContinue nor
                // onCancel fires.
                MatterShareDataHelper.gotoMatterHelpPage(mActivity);
                dismiss();
            }
        });

        mContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mCallback != null) {
                    mCallback.onContinue();
                }
                dismiss();
            }
        });

        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mCallback != null) {
                    mCallback.onCancel();
                }
                dismiss();
            }
        });


        IThingMatterDevicePlugin thingMatterDevicePlugin = PluginManager.service(IThingMatterDevicePlugin.class);
        if(thingMatterDevicePlugin != null){
            IThingMatterDeviceConnectManager  matterConnectManager = thingMatterDevicePlugin.getMatterConnectManager();
            if (matterConnectManager != null){
                IOperationalDeviceDiscoveryListener discoveryListener = new IOperationalDeviceDiscoveryListener() {
                    @Override
                    public void onChange(String devId, boolean online) {
                        // The device id is not compared, so any device coming online closes the
                        // dialog. Offline reports are ignored, and this close does not call the
                        // callback.
                        if(online){
                            dismiss();
                        }
                    }
                };
                matterConnectManager.addOperationalDeviceDiscoveryListener(discoveryListener);
                // The listener lives as long as this dialog shows, however it is closed.
                mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        matterConnectManager.removeOperationalDeviceDiscoveryListener(discoveryListener);
                    }
                });
            }
        }
    }

    /**
     * The dialog is only dismissed while showing, and mDialog is then cleared. A second call, for
     * example from a button and then the discovery listener, does nothing.
     */
    private void dismiss() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
            mDialog = null;
        }
    }
}

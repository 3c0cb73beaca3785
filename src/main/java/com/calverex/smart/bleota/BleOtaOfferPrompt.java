package com.calverex.smart.bleota;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.panel.newota.view.IOtaUpdateView;
import com.calverex.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.calverex.smart.uispecs.component.util.FamilyDialogUtils;

/**
 * The automatic check's answer on the panel that asked: a firmware offered to the device is shown in a
 * dialog whose "upgrade" opens the device's Bluetooth upgrade page; nothing else shows.
 */
public class BleOtaOfferPrompt implements IOtaUpdateView {
    private final Context mContext;
    private final String mDevId;

    public BleOtaOfferPrompt(Context context, String devId) {
        mContext = context;
        mDevId = devId;
    }

    @Override
    public void showFirmwareInfo(String currentVersion, String newVersion, String desc) {
        if (newVersion == null || !(mContext instanceof Activity) || ((Activity) mContext).isFinishing()) {
            return;
        }
        FamilyDialogUtils.showConfirmAndCancelDialog(mContext,
                mContext.getString(R.string.ota_has_new_version) + ": V" + newVersion, desc == null ? "" : desc,
                mContext.getString(R.string.ota_upgrade), mContext.getString(R.string.cancel), false,
                new BooleanConfirmAndCancelListener() {
                    @Override
                    public boolean onConfirm(Object data) {
                        Bundle bundle = new Bundle();
                        bundle.putString("devId", mDevId);
                        UrlRouter.execute(UrlRouter.makeBuilder(mContext, "single_ble_ota_upgrade", bundle));
                        return true;
                    }

                    @Override
                    public boolean onCancel(Object data) {
                        return true;
                    }
                });
    }

    @Override
    public void showDialog(String title, String tips) {
    }

    @Override
    public void showDialog(String title, String tips, BooleanConfirmAndCancelListener listener) {
    }

    @Override
    public void showDialog(String title, String tips, String cancel, String confirm, BooleanConfirmAndCancelListener listener) {
    }

    @Override
    public void setOTAStatus(int status) {
    }

    @Override
    public void updateProgress(int progress) {
    }

    @Override
    public void showLoadingView() {
    }

    @Override
    public void hideLoadingView() {
    }

    @Override
    public void showOperationButton() {
    }

    @Override
    public void hideOperationButton() {
    }

    @Override
    public void setOperationButtonText(String text) {
    }

    @Override
    public void refreshPage() {
    }

    @Override
    public void showAutoUpgradeStateAfterChange(boolean isOpen) {
    }

    @Override
    public void onStatusChanged(int status) {
    }

    @Override
    public void finishActivity() {
    }
}

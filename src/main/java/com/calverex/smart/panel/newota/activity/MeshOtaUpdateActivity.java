/*
 * Runs the firmware-update page for a mesh device. It reuses the OTAUpdateActivity flow, but also
 * reads a meshId extra and supplies a MeshOTAPresenter built from devId and that meshId. While
 * mOTAStatus is 2, the value isUpdating checks, the back button opens a notice dialog instead of
 * leaving, and stopping the page posts a notification. The screen is kept awake through the
 * toolbar title view.
 */
package com.calverex.smart.panel.newota.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.calverex.ota.R;
import com.calverex.sdk.core.PluginManager;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.interior.api.IThingDevicePlugin;
import com.calverex.smart.panel.newota.presenter.MeshOTAPresenter;
import com.calverex.smart.panel.newota.presenter.OTANormalPresenter;
import com.calverex.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.calverex.smart.uispecs.component.util.FamilyDialogUtils;
import com.calverex.stencil.utils.ActivityUtils;

public class MeshOtaUpdateActivity extends OTAUpdateActivity {
    private String meshId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.check_firmware_update);
        keepScreenON();
    }

    @Override
    protected void initData() {
        super.initData();
        // getOtaNormalPresenter passes this value to MeshOTAPresenter, so it must be set before
        // the presenter is created; a missing extra leaves it null.
        meshId = getIntent().getStringExtra("meshId");
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Leaving the page while status is 2 posts a notification; in any other status nothing is
        // shown.
        if (mOTAStatus == 2) {
            showNotification();
        }
    }

    @Override
    public OTANormalPresenter getOtaNormalPresenter() {
        return new MeshOTAPresenter(this, devId, meshId, this);
    }

    /**
     * Always opens this mesh page for a result with request code OTA_UPGRADE_FINISHED, but only
     * when the device plugin exists and its cache holds devId; otherwise it only logs an error and
     * nothing starts.
     */
    public static void gotoOTAActivity(Activity activity, String devId, String meshId, boolean isNightTheme) {
        IThingDevicePlugin iThingDevicePlugin = PluginManager.service(IThingDevicePlugin.class);
        if (null != iThingDevicePlugin && iThingDevicePlugin.getDevListCacheManager().getDev(devId) != null) {
            Intent intent = new Intent(activity, MeshOtaUpdateActivity.class);
            intent.putExtra("devId", devId);
            intent.putExtra("meshId", meshId);
            intent.putExtra("isNight", isNightTheme);
            ActivityUtils.startActivityForResult(activity, intent, OTA_UPGRADE_FINISHED, 0, false);
        } else {
            L.e("BaseOtaUpdateActivity", "deviceBean =null");
        }
    }

    @Override
    protected boolean isUpdating() {
        return mOTAStatus == 2;
    }

    protected void keepScreenON() {
        if (mToolBar != null) {
            TextView tvTitle = mToolBar.findViewById(R.id.toolbar_title);
            if (tvTitle != null) {
                // setKeepScreenOn keeps the display awake while this view is shown; if the toolbar
                // or its title view is missing, nothing holds the screen on.
                tvTitle.setKeepScreenOn(true);
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (isUpdating()) {
            // Neither dialog button calls super.onBackPressed, so the page stays open while status
            // is 2.
            showBackDialog();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void showBackDialog() {
        FamilyDialogUtils.showConfirmAndCancelDialog(
                MeshOtaUpdateActivity.this,
                "",
                getString(R.string.thing_ota_ble_back_tip),
                getString(R.string.thing_confirm),
                "",
                true,
                new BooleanConfirmAndCancelListener() {

                    @Override
                    public boolean onConfirm(Object data) {
                        return true;
                    }

                    @Override
                    public boolean onCancel(Object data) {
                        return true;
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        otaNormalPresenter.onDestroy();
    }
}

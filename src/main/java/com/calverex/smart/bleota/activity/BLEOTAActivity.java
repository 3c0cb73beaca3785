/*
 * Screen that checks for, downloads and starts a firmware update over BLE for the device whose id
 * arrives as the "devId" intent extra. initData reads that id, and initPresenter then builds
 * NewFirmwareUpgradeBLEPresenter with it and starts the check, so initData has to run first. The
 * user's confirmed tap leads to startOTA, which asks the presenter to download the package. Back
 * navigation depends on whether an update is running or is forced, and a notification can appear
 * when the screen stops.
 */
package com.calverex.smart.bleota.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.bleota.R;
import com.calverex.smart.bleota.presenter.NewFirmwareUpgradeBLEPresenter;
import com.calverex.smart.panel.newota.activity.BaseOtaUpdateActivity;
import com.calverex.smart.ota.ui.kit.stat.OTALogRecorder;
import com.calverex.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.calverex.smart.uispecs.component.util.FamilyDialogUtils;

import java.util.HashMap;
import java.util.Map;

public class BLEOTAActivity extends BaseOtaUpdateActivity {

    String mDevId;

    /**
     * Created in initPresenter; the overrides below call it without a null check, so they rely on
     * initPresenter having run.
     */
    NewFirmwareUpgradeBLEPresenter firmwareUpgradeBLEPresenter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super. onCreate(savedInstanceState);
        setTitle(R.string.check_firmware_update);
        keepScreenON();
    }

    /**
     * Keeps the display on while the toolbar title is visible, and quietly skips this when the
     * toolbar or its title view is missing.
     */
    private void keepScreenON(){
        if (mToolBar == null){
            return;
        }
        TextView tvTitle = (TextView) mToolBar.findViewById(R.id.toolbar_title);
        if (tvTitle == null) {
            return;
        }
        tvTitle.setKeepScreenOn(true);
    }

    @Override
    protected void initData() {
        super.initData();
        mDevId = getIntent().getStringExtra("devId");
    }


    @Override
    public void showDialog(String title, String message) {

    }

    @Override
    protected void initPresenter() {
        firmwareUpgradeBLEPresenter = new NewFirmwareUpgradeBLEPresenter(this,mDevId,this);
        firmwareUpgradeBLEPresenter.check();
    }

    @Override
    public void startOTA() {
        firmwareUpgradeBLEPresenter.downloadUpgradePackage();
    }

    @Override
    public void onOperationButtonClick() {
        // The confirmation dialog appears only when the presenter reports BLE ready; otherwise a
        // connection tip is shown and nothing starts.
        if(!firmwareUpgradeBLEPresenter.checkIfBleReady()){
            firmwareUpgradeBLEPresenter.showBleConnectionTip();
            return;
        }
        FamilyDialogUtils.showConfirmAndCancelDialog(this, getString(R.string.ota_update_warning), getString(R.string.ota_ble_update_warning_text), getString(R.string.ota_update_begin), getString(R.string.cancel), false, new BooleanConfirmAndCancelListener() {
            @Override
            public boolean onConfirm(Object data) {
                // On confirm, a manual-start OTA event is logged before the download begins.
                Map<String, Object> recorderMap = new HashMap<>();
                recorderMap.put("position", "mannul");
                OTALogRecorder.getInstance().recordOtaEventV2("thing_q0hmmdlvzzhf4k42c07071h09v5fexv4", recorderMap);
                startOTA();
                return true;
            }

            @Override
            public boolean onCancel(Object data) {
                return true;
            }
        });
    }

    @Override
    public boolean isForceUpdate() {
        return firmwareUpgradeBLEPresenter.isForceUpdate();
    }

    @Override
    public boolean isControl() {
        return false;
    }

    @Override
    public void onBackPressed() {
        // An update in progress only shows a tip and stays on the screen; a forced update offers
        // to go home instead; otherwise back behaves normally.
        if (isUpdating()) {
            showBackDialog();
        } else if (isForceUpdate()) {
            showBackHomeListDialog();
        } else {
            super.onBackPressed();
        }
    }


    @Override
    public void showBackDialog() {
        // Neither handler leaves the screen, so a back press during an update does not close it.
        FamilyDialogUtils.showConfirmAndCancelDialog(this, "", getString(R.string.thing_ota_ble_back_tip)
                , getString(R.string.cancel_tip), "", true, new BooleanConfirmAndCancelListener() {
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

    public void showBackHomeListDialog() {
        FamilyDialogUtils.showConfirmAndCancelDialog(this, getString(R.string.ota_back_to_home_title)
                , getString(R.string.ota_back_to_home_content), getString(R.string.thing_confirm), getString(R.string.cancel), true, new BooleanConfirmAndCancelListener() {
            @Override
            public boolean onConfirm(Object data) {
                // Confirming opens the home route and finishes this screen, so backing out of a
                // forced update goes home rather than to the previous screen.
                UrlRouter.execute(BLEOTAActivity.this,"thingSmart://home");
                finish();
                return true;
            }

            @Override
            public boolean onCancel(Object data) {
                return true;
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        if(mOTAStatus == 2){
            showNotification();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Teardown reaches the presenter only after the base class has finished its own.
        firmwareUpgradeBLEPresenter.onDestroy();
    }
}

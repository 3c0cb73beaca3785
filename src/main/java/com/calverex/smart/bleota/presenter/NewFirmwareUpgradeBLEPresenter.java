/*
 * Checks, downloads and installs Bluetooth firmware for one device. check or autoCheck asks the
 * model for the cloud's offers. The model answers on this presenter's handler with messages 1001
 * to 1004, which handleMessage routes. showOffer keeps the first offer in mUpgradeBean, and
 * downloadUpgradePackage and startBleUpgrade use it later, so a check must come before a download.
 * A finished download (1004) starts the Bluetooth transfer. Download and transfer failures both
 * end in upgradeFailed.
 */
package com.calverex.smart.bleota.presenter;

import android.content.Context;
import android.os.Message;

import com.calverex.smart.android.ble.api.OnBleUpgradeListener;
import com.calverex.smart.android.blemesh.bean.BLEUpgradeBean;
import com.calverex.smart.android.mvp.bean.Result;
import com.calverex.smart.android.mvp.presenter.BasePresenter;
import com.calverex.smart.bleota.R;
import com.calverex.smart.bleota.model.FirmwareUpgradeBLEModel;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.panel.newota.view.IOtaUpdateView;
import com.calverex.smart.panel.ota.api.IFirmwareUpgrade;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.List;

/**
 * The Bluetooth firmware upgrade page's logic: asks the cloud what it offers the device, downloads
 * and checks the file, then sends it to the device over Bluetooth, telling the page each step.
 */
public class NewFirmwareUpgradeBLEPresenter extends BasePresenter implements IFirmwareUpgrade {

    private final Context mContext;
    private final String mDevId;
    private final IOtaUpdateView mView;
    private final FirmwareUpgradeBLEModel mModel;
    /** the firmware offered (null: the device runs the latest) */
    private BLEUpgradeBean mUpgradeBean;

    public NewFirmwareUpgradeBLEPresenter(Context context, String devId, IOtaUpdateView view) {
        super(context);
        mContext = context;
        mDevId = devId;
        mView = view;
        // The model posts its results to the inherited mHandler, so they arrive in handleMessage
        // below.
        mModel = new FirmwareUpgradeBLEModel(context, devId, mHandler);
    }

    public void check() {
        mView.showLoadingView();
        mModel.bleFirmwareUpgradeCheck(mDevId);
    }

    /** The same check, for the panels' automatic check (no page of its own). */
    @Override
    public void autoCheck() {
        // Shows no loading view, unlike check; the results still come through the same messages.
        mModel.bleFirmwareUpgradeCheck(mDevId);
    }

    public boolean checkIfBleReady() {
        return ThingHomeSdk.getBleManager().isBleLocalOnline(mDevId);
    }

    public void showBleConnectionTip() {
        tip("", mContext.getString(R.string.thing_ota_ble_connect_tip));
    }

    public boolean isForceUpdate() {
        // False before any check, after a successful upgrade clears the offer, or when the offer's
        // type is not 2.
        return mUpgradeBean != null && mUpgradeBean.getUpgradeType() == 2;
    }

    public void downloadUpgradePackage() {
        // Nothing to download until showOffer has kept an offer, or after onSuccess cleared it.
        if (mUpgradeBean == null) {
            return;
        }
        mView.setOTAStatus(2);
        mView.hideOperationButton();
        mView.updateProgress(0);
        mModel.downloadUpgradePackage(mUpgradeBean);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1001:
                mView.hideLoadingView();
                showOffer((List<BLEUpgradeBean>) ((Result) msg.obj).getObj());
                break;
            case 1002:
                mView.hideLoadingView();
                tip("", ((Result) msg.obj).getError());
                break;
            case 1003:
                upgradeFailed(((Result) msg.obj).getError());
                break;
            case 1004:
                // "version#path" of the checked file
                String upInfo = (String) ((Result) msg.obj).getObj();
                // For "1.2#/data/fw.bin", indexOf gives 3 and the substring from 4 is
                // "/data/fw.bin". With no '#', indexOf gives -1 and the whole string is used as
                // the path.
                String path = upInfo.substring(upInfo.indexOf('#') + 1);
                startBleUpgrade(path);
                break;
            default:
                break;
        }
        // The base presenter still receives every message after the cases above run.
        return super.handleMessage(msg);
    }

    private void showOffer(List<BLEUpgradeBean> list) {
        // Clears the offer from an earlier check, so a result with no new version never leaves a
        // stale offer behind.
        mUpgradeBean = null;
        if (list != null) {
            for (BLEUpgradeBean bean : list) {
                // Takes the first bean whose version is set and differs from its current version.
                // For [1.0 over 1.0, 1.1 over 1.0], the second bean is picked.
                if (bean.getVersion() != null && !bean.getVersion().equals(bean.getCurrentVersion())) {
                    mUpgradeBean = bean;
                    break;
                }
            }
        }
        // The current version comes from the kept offer, else from the list's first bean. With a
        // null or empty list it falls back to the device's stored bv, or "" if the device is
        // unknown.
        String current = mUpgradeBean != null ? mUpgradeBean.getCurrentVersion()
                : list != null && !list.isEmpty() ? list.get(0).getCurrentVersion() : deviceVersion();
        if (mUpgradeBean == null) {
            mView.setOTAStatus(0);
            mView.showFirmwareInfo(current, null, null);
            mView.hideOperationButton();
        } else {
            mView.setOTAStatus(1);
            mView.showFirmwareInfo(current, mUpgradeBean.getVersion(), mUpgradeBean.getDesc());
            mView.showOperationButton();
            mView.setOperationButtonText(mContext.getString(R.string.ota_upgrade));
        }
    }

    private String deviceVersion() {
        DeviceBean bean = ThingHomeSdk.getDataInstance().getDeviceBean(mDevId);
        return bean == null ? "" : bean.getBv();
    }

    private void startBleUpgrade(String path) {
        // Relies on mUpgradeBean still holding the offer that was downloaded; only onSuccess
        // clears it.
        mModel.obtainBleOtaUseCase().startBleUpgrade(mUpgradeBean, path, new OnBleUpgradeListener() {
            @Override
            public void onUpgrade(int percent) {
                mView.updateProgress(percent);
            }

            @Override
            public void onSuccess() {
                mView.updateProgress(100);
                mView.setOTAStatus(3);
                // The new version is shown as current. Clearing the offer stops another download
                // until the next check.
                mView.showFirmwareInfo(mUpgradeBean.getVersion(), null, null);
                mUpgradeBean = null;
            }

            @Override
            public void onFail(String code, String msg) {
                upgradeFailed(msg);
            }
        });
    }

    /**
     * The offer is kept here, so pressing the button again downloads it again.
     */
    private void upgradeFailed(String error) {
        mView.setOTAStatus(4);
        mView.showOperationButton();
        mView.setOperationButtonText(mContext.getString(R.string.ota_upgrade));
        tip(mContext.getString(R.string.thing_ota_ble_upgrade_failed), error);
    }

    private void tip(String title, String message) {
        mView.showDialog(title, message, "", mContext.getString(R.string.ota_I_know), null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The model is released after the base presenter, which stops its later results from
        // reaching this handler.
        mModel.onDestroy();
    }
}

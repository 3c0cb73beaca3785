package com.calverex.smart.panel.newota.presenter;

import android.content.Context;

import com.calverex.ota.R;
import com.calverex.smart.android.device.bean.UpgradeInfoBean;
import com.calverex.smart.device.bean.ThingDevUpgradeStatusBean;
import com.calverex.smart.network.error.api.NetworkErrorHandler;
import com.calverex.smart.ota.ui.kit.util.FirmwareUtils;
import com.calverex.smart.ota.ui.kit.util.OtaDataWrapper;
import com.calverex.smart.panel.newota.model.OTABaseModel;
import com.calverex.smart.panel.newota.model.OTANormalModel;
import com.calverex.smart.panel.newota.view.IOtaUpdateView;
import com.calverex.smart.sdk.api.IThingDataCallback;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The firmware upgrade page of a device that upgrades by itself: shows the firmware the cloud offers,
 * upgrades the offered firmwares after the page's checks and follows the device through the upgrade
 * until every firmware runs its new version.
 */
public class OTANormalPresenter extends OTAPresenter {

    /** upgradeStatus of a firmware: a new version is offered / the device is upgrading it. */
    private static final int FIRMWARE_READY = 1;
    private static final int FIRMWARE_UPGRADING = 2;

    protected List<UpgradeInfoBean> mFirmwareList = new ArrayList<>();
    /** The firmware types of the running upgrade that have not finished yet. */
    private final Set<Integer> mUpgrading = new HashSet<>();

    public OTANormalPresenter(Context context, String devId, IOtaUpdateView iView) {
        super(context, devId, iView);
    }

    @Override
    public OTABaseModel getModel(Context context, String devId, IOtaUpdateView iView) {
        return new OTANormalModel(context, devId, this);
    }

    /** Asks the cloud what the device runs and what it is offered, and shows it. */
    public void checkOTAInfo() {
        iView.showLoadingView();
        mModel.getFirmwareList(new IThingDataCallback<List<UpgradeInfoBean>>() {
            @Override
            public void onSuccess(List<UpgradeInfoBean> result) {
                iView.hideLoadingView();
                mFirmwareList = result == null ? new ArrayList<>() : new ArrayList<>(result);
                showFirmwares();
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                iView.hideLoadingView();
                NetworkErrorHandler.showErrorTip(mContext, errorCode, errorMessage);
            }
        });
    }

    private void showFirmwares() {
        UpgradeInfoBean shown = mFirmwareList.isEmpty() ? null : mFirmwareList.get(0);
        int status = 0;
        for (UpgradeInfoBean firmware : mFirmwareList) {
            if (firmware.getUpgradeStatus() == FIRMWARE_UPGRADING) {
                shown = firmware;
                status = 2;
                break;
            }
            if (firmware.getUpgradeStatus() == FIRMWARE_READY && status == 0) {
                shown = firmware;
                status = 1;
            }
        }
        if (shown == null) {
            iView.showFirmwareInfo(null, null, null);
        } else {
            iView.showFirmwareInfo(shown.getCurrentVersion(), status == 0 ? null : shown.getVersion(), status == 0 ? null : shown.getDesc());
        }
        iView.setOTAStatus(status);
        if (status == 1) {
            iView.showOperationButton();
            iView.setOperationButtonText(mContext.getString(R.string.ota_upgrade));
        } else {
            iView.hideOperationButton();
        }
    }

    private List<UpgradeInfoBean> readyFirmwares() {
        List<UpgradeInfoBean> ready = new ArrayList<>();
        for (UpgradeInfoBean firmware : mFirmwareList) {
            if (firmware.getUpgradeStatus() == FIRMWARE_READY) {
                ready.add(firmware);
            }
        }
        return ready;
    }

    /** The checks passed: the device upgrades the offered firmwares. */
    @Override
    public void confirm() {
        List<UpgradeInfoBean> ready = readyFirmwares();
        if (ready.isEmpty()) {
            return;
        }
        mUpgrading.clear();
        for (UpgradeInfoBean firmware : ready) {
            mUpgrading.add(firmware.getType());
        }
        iView.hideOperationButton();
        mModel.startUpgrade(ready);
    }

    /** A sub-device of a dynamic gateway: the elected gateway carries its upgrade, so no Wi-Fi check. */
    public void startElectionOta() {
        confirm();
    }

    public void cancelUpgrade() {
        mModel.cancelUpgrade();
        mUpgrading.clear();
        mHandler.sendEmptyMessage(OTA_CANCEL_SUCCESS);
    }

    public boolean isForceUpdate() {
        return FirmwareUtils.isHardwareForceByList(mFirmwareList);
    }

    /** Whether the device can be used while it upgrades. */
    public boolean canControl() {
        return OtaDataWrapper.INSTANCE.isControllable(mFirmwareList);
    }

    /** A low-power device sleeps and is not kept awake through an upgrade. */
    public boolean canKeepAlive() {
        return !OtaDataWrapper.INSTANCE.isLowPowerDevType(mFirmwareList);
    }

    private static String statusText(Object message) {
        return message instanceof ThingDevUpgradeStatusBean ? ((ThingDevUpgradeStatusBean) message).getStatusText() : null;
    }

    @Override
    public void otaWaitWaking(int code, String devId, Object message) {
        iView.onStatusChanged(5);
        String text = statusText(message);
        iView.showDialog("", text == null ? mContext.getString(R.string.ota_update_inactivite_warning_txt) : text);
    }

    @Override
    public void otaStart(int otaCode, String devId, Object o) {
        iView.setOTAStatus(2);
        iView.onStatusChanged(2);
        iView.hideOperationButton();
        iView.updateProgress(0);
    }

    @Override
    public void otaProgress(int otaCode, String devId, Object o) {
        iView.setOTAStatus(2);
        iView.onStatusChanged(2);
        if (o instanceof ThingDevUpgradeStatusBean) {
            iView.updateProgress(((ThingDevUpgradeStatusBean) o).getProgress());
        }
    }

    @Override
    public void otaFailed(int otaCode, String devId, Object o) {
        mUpgrading.clear();
        iView.setOTAStatus(4);
        iView.onStatusChanged(4);
        iView.showOperationButton();
        iView.setOperationButtonText(mContext.getString(R.string.ota_upgrade));
        String text = statusText(o);
        iView.showDialog("", text == null ? mContext.getString(R.string.thing_ota_upgrade_failed) : text);
    }

    @Override
    public void otaSuccess(int otaCode, String devId, Object o) {
        mUpgrading.remove(otaCode);
        if (!mUpgrading.isEmpty()) {
            return;
        }
        iView.updateProgress(100);
        iView.setOTAStatus(3);
        iView.onStatusChanged(3);
        iView.finishActivity();
    }
}

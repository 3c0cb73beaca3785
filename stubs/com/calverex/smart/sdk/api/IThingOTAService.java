// Stand-in for the device SDK's firmware upgrade service of one device (served by home/sdk/cloud/DeviceOta).
package com.calverex.smart.sdk.api;

import com.calverex.smart.android.device.bean.UpgradeInfoBean;
import com.calverex.smart.device.bean.BatchFirmwareConfirmInfo;
import com.calverex.smart.device.bean.FirmwareCheckResult;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;

import java.util.List;
import java.util.Map;

public interface IThingOTAService {
    void getFirmwareUpgradeInfo(IGetOtaInfoCallback callback);

    void getFirmwareUpgradeInfo(Map<String, String> extArgs, IGetOtaInfoCallback callback);

    void getDeviceLocalFirmwareInfo(IGetOtaInfoCallback callback);

    void getAutoUpgradeSwitchState(IThingDataCallback<Integer> callback);

    void changeAutoUpgradeSwitchState(int open, IResultCallback callback);

    void startFirmwareUpgrade(List<UpgradeInfoBean> firmwareList);

    void startBatchFirmwareUpgrade(List<String> devIds, IThingResultCallback<BatchFirmwareConfirmInfo> callback);

    void checkBatchFirmwareUpgradeInfo(IFirmwareInfoCallback<FirmwareCheckResult> callback);

    void confirmWarningUpgradeTask(String devId, boolean isContinue);

    void cancelFirmwareUpgrade(int type, IResultCallback callback);

    void getUpgradeProgress(IOtaProgressCallback callback);

    void registerDevOTAListener(IDevOTAListener listener);

    void onDestroy();
}

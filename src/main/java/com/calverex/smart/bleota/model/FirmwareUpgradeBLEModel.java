/*
 * Fetches BLE firmware upgrade info for one device, and downloads and checks its upgrade packages,
 * through the IBleOtaUseCase that OtaUseCaseManager returns for the device id. Results go back
 * through BaseModel's resultSuccess and resultError under numeric codes: 1001 and 1002 for the
 * info check, 1004 for a checked download and 1003 for any download failure. Calls that need the
 * use case do nothing when none was found, except for the size check in the download.
 */
package com.calverex.smart.bleota.model;

import android.content.Context;

import com.calverex.smart.android.blemesh.bean.BLEUpgradeBean;
import com.calverex.smart.android.common.utils.SafeHandler;
import com.calverex.smart.android.mvp.model.BaseModel;
import com.calverex.smart.panel.ota.OtaUseCaseManager;
import com.calverex.smart.panel.ota.api.IBleOtaUseCase;
import com.calverex.smart.panel.ota.listener.OnFirmwareDownloadListener;
import com.calverex.smart.sdk.api.IThingDataCallback;

import java.util.List;

public class FirmwareUpgradeBLEModel extends BaseModel implements IFirmwareUpgradeBLEModel {



    /**
     * Looked up once in the constructor, so it may be null for the rest of this model's life.
     */
    private IBleOtaUseCase mBleOtaUseCase;

    public FirmwareUpgradeBLEModel(Context context, String devId, SafeHandler mHandler) {
        super(context, mHandler);
        mBleOtaUseCase = OtaUseCaseManager.getInstance().getBleOtaUseCase(devId);
    }

    @Override
    public void bleFirmwareUpgradeCheck(String configId) {
        if (mBleOtaUseCase != null) {
            mBleOtaUseCase.getBleUpgradeInfo(new IThingDataCallback<List<BLEUpgradeBean>>() {
                @Override
                public void onSuccess(List<BLEUpgradeBean> result) {
                    resultSuccess(1001, result);
                }

                @Override
                public void onError(String errorCode, String errorMessage) {
                    resultError(1002, errorCode, errorMessage);
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        if (mBleOtaUseCase != null) {
            mBleOtaUseCase.onDestroy();
        }
    }

    @Override
    public void downloadUpgradePackage(BLEUpgradeBean info) {
        // A size of zero or less is refused before any download and reported as 1003 with error
        // code "0".
        if(info.getFileSize() <= 0){
            resultError(1003, String.valueOf(0), "file size is zero ");
            return;
        }
        if (mBleOtaUseCase != null) {
            mBleOtaUseCase.downloadFirmware(mContext, info.getUrl(), info.getFileSize(), new OnFirmwareDownloadListener() {
                @Override
                public void onDownloadProgress(int progress) {

                }

                @Override
                public void onDownloadError(int code, String error) {
                    resultError(1003, String.valueOf(code), error);
                }

                @Override
                public void onDownloadFinish(String absolutePath) {
                    if (mBleOtaUseCase == null) {
                        return;
                    }
                    if (mBleOtaUseCase.checkFirmwareFile(absolutePath, info)) {
                        // 升级包下载成功
                        String upInfo = info.getVersion() + "#" + absolutePath;
                        // The payload joins version and path with "#", so version 1.2 at
                        // /data/fw.bin gives "1.2#/data/fw.bin", which the receiver has to split.
                        resultSuccess(1004, upInfo);
                    } else {
                        // A file that fails checkFirmwareFile is reported under 1003 with code
                        // "1100".
                        resultError(1003, "1100", "file check fail");
                    }
                }
            });
        }
    }

    @Override
    public IBleOtaUseCase obtainBleOtaUseCase(){
        // May return null when no use case exists for this device.
        return mBleOtaUseCase;
    }

}

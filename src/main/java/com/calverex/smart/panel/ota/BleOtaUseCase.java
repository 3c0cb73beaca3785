/*
 * Runs the steps of one Bluetooth device's upgrade as separate calls that the caller sequences:
 * fetching the offer, downloading, checking, and upgrading. The file that downloadFirmware writes
 * is checked against the offer's size and MD5 before startBleUpgrade is given its path. onDestroy
 * sets a flag that a running download thread polls, and the thread delivers listener callbacks on
 * the main thread.
 */
package com.calverex.smart.panel.ota;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.calverex.smart.android.base.ApiParams;
import com.calverex.smart.android.ble.api.OnBleUpgradeListener;
import com.calverex.smart.android.blemesh.bean.BLEUpgradeBean;
import com.calverex.smart.android.common.utils.MD5Util;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.panel.ota.api.IBleOtaUseCase;
import com.calverex.smart.panel.ota.listener.OnFirmwareDownloadListener;
import com.calverex.smart.sdk.api.IThingDataCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * The firmware upgrade of one Bluetooth device: the cloud's offer (thing.m.device.ble.upgrade.info),
 * the file's download into the app's cache and its size/MD5 check, the upgrade over the Bluetooth
 * transport.
 */
public class BleOtaUseCase implements IBleOtaUseCase {

    public static final String API_BLE_UPGRADE_INFO = "thing.m.device.ble.upgrade.info";

    private final String mDevId;
    private final Business mBusiness = new Business();
    /**
     * The download runs on its own thread. Each listener callback is posted through this handler,
     * so it runs on the main thread.
     */
    private final Handler mMain = new Handler(Looper.getMainLooper());
    /**
     * volatile so that the download thread sees a flag that onDestroy sets on another thread.
     */
    private volatile boolean mDestroyed;

    public BleOtaUseCase(String devId) {
        mDevId = devId;
    }

    @Override
    public void getBleUpgradeInfo(IThingDataCallback<List<BLEUpgradeBean>> callback) {
        ApiParams params = new ApiParams(API_BLE_UPGRADE_INFO, "1.0");
        params.putPostData("devId", mDevId);
        mBusiness.asyncArrayList(params, BLEUpgradeBean.class, new Business.ResultListener<ArrayList<BLEUpgradeBean>>() {
            @Override
            public void onFailure(BusinessResponse response, ArrayList<BLEUpgradeBean> result, String apiName) {
                callback.onError(response.getErrorCode(), response.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse response, ArrayList<BLEUpgradeBean> result, String apiName) {
                // A null result becomes an empty list, so callers never get null on success.
                callback.onSuccess(result == null ? new ArrayList<>() : result);
            }
        });
    }

    @Override
    public void downloadFirmware(Context context, String url, long size, OnFirmwareDownloadListener listener) {
        File dir = new File(context.getCacheDir(), "ble_ota");
        // One file per device id, so a new download for the same device overwrites the earlier
        // file.
        File target = new File(dir, mDevId + ".bin");
        new Thread(() -> {
            try {
                // A cache folder that cannot be created ends up in the catch block and is reported
                // as onDownloadError with code 1.
                if (!dir.isDirectory() && !dir.mkdirs()) throw new IOException("no cache folder");
                try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(target)) {
                    byte[] buffer = new byte[4096];
                    long done = 0;
                    int n;
                    // The loop ends at end of stream, where read returns -1, or once the use case
                    // is destroyed. After a destroy, the partial file stays in place and no finish
                    // callback is posted.
                    while ((n = in.read(buffer)) > 0 && !mDestroyed) {
                        out.write(buffer, 0, n);
                        done += n;
                        // Multiplying as a long avoids int overflow. For example, size 2,000,000
                        // and done 500,000 give 25. Extra bytes beyond size are capped at 100, and
                        // an unknown size (0 or less) reports 0 throughout.
                        int progress = size > 0 ? (int) Math.min(100, done * 100 / size) : 0;
                        mMain.post(() -> listener.onDownloadProgress(progress));
                    }
                }
                if (!mDestroyed) {
                    mMain.post(() -> listener.onDownloadFinish(target.getAbsolutePath()));
                }
            } catch (IOException e) {
                mMain.post(() -> listener.onDownloadError(1, String.valueOf(e.getMessage())));
            }
        }, "ble-ota-download").start();
    }

    @Override
    public boolean checkFirmwareFile(String path, BLEUpgradeBean info) {
        File file = new File(path);
        // The length is compared first, so a file of the wrong size is rejected without being
        // hashed.
        if (!file.isFile() || file.length() != info.getFileSize()) {
            return false;
        }
        try {
            // The Base64 MD5 of the file must equal the offer's md5 string; a null md5 in the
            // offer yields false.
            return MD5Util.md5AsBase64(file).equals(info.getMd5());
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    public void startBleUpgrade(BLEUpgradeBean info, String path, OnBleUpgradeListener listener) {
        // The device id, firmware type, version and local file path are handed to the SDK's
        // Bluetooth manager, which reports progress and the result through the listener.
        ThingHomeSdk.getBleManager().startBleOta(mDevId, info.getType(), info.getVersion(), path, listener);
    }

    @Override
    public void onDestroy() {
        // Stops a running download loop at its next chunk before the network requests are
        // released.
        mDestroyed = true;
        mBusiness.onDestroy();
    }
}

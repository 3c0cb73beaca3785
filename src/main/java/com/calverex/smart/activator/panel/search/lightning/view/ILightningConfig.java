package com.calverex.smart.activator.panel.search.lightning.view;

import android.graphics.Rect;

import com.calverex.smart.activator.ui.kit.bean.DeviceScanConfigBean;

/** The lightning scan page and its presenter. */
public interface ILightningConfig {

    interface View {
        /** A found device, placed at rect (null: no free place left); size counts the devices found. */
        void showScanResult(DeviceScanConfigBean bean, Rect rect, int size);

        /** Every device found is already paired: the page says so. */
        void showSuccessView();

        /** Nothing was found in time. */
        void showScanFailure();

        void finishActivity();
    }

    interface Presenter {
        void startScan(String spaceId);

        void stopScan();

        void cancelScanned();
    }
}

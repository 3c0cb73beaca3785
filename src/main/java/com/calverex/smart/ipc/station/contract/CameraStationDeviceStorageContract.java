package com.calverex.smart.ipc.station.contract;

import com.calverex.smart.camera.base.model.IPanelModel;

/**
 * The base station's storage (its SD card): state, capacity, format and its progress, unmount.
 * The model answers by handler messages (9010 state, 9011 format, 9012 format progress,
 * 9013 capacity, 9021 unmount).
 */
public interface CameraStationDeviceStorageContract {

    interface ICameraStationDeviceStorageModel extends IPanelModel {
        void isExistStorage(int stationType);

        boolean isSupportStationSDFormat();

        void format(int stationType);

        void requestFormatPercent(int stationType);

        void requestStorage(int stationType);

        boolean isSupportUmountSDCard();

        void requestUmountSDCard();
    }
}

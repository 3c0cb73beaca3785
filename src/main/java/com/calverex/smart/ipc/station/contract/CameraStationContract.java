/*
 * Declares what the base station page's view shows, and what its model can ask of the station, its
 * sub cameras and the cloud.
 */
package com.calverex.smart.ipc.station.contract;

import com.calverex.smart.camera.base.model.IPanelModel;
import com.calverex.smart.camera.base.utils.CameraSettingThemeUtils;
import com.calverex.smart.ipc.station.bean.SubDeviceCoverBean;
import com.calverex.smart.sdk.api.ISubDevListener;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The base station page: the station's sub cameras, their covers, the NVR connection and the
 * station's alert siren.
 */
public interface CameraStationContract {

    interface ICameraStationView {
        void showDeviceList(List<DeviceBean> arrayList);

        void setStationOnline(boolean isOnline);

        void showError();

        void updateAlertSirenState(boolean isOpen);

        void updateTitle(String name);

        /**
         * Called with true once the sub cameras are listed for a station that is not an NVR, or
         * once an NVR connection succeeds.
         */
        void showStationConnected(boolean connected);

        void updateSubDeviceCover(ArrayList<SubDeviceCoverBean> coverBeanList);

        void gotoCameraPanelMoreActivity(String devId);

        /**
         * Called just before the NVR connection starts.
         */
        void setNvrConnecting();
    }

    interface ICameraStationModel extends IPanelModel {
        boolean isNVRDevice(String devId);

        /**
         * The presenter calls it only with a non-empty list; the covers come back as one list to
         * updateSubDeviceCover.
         */
        void requestSubDeviceCoverPic(ArrayList<String> subDevIds);

        void loadSubCameraPanelConfig(String subId, CameraSettingThemeUtils.OnGetCameraUIConfigListener listener);

        void getStationSubList(String devId);

        void registerListener(String devId, ISubDevListener listener);

        void unRegisterListener(String devId);

        boolean isSupportAlertSiren();

        void requestAlertSiren(boolean open);

        boolean isOpenAlertSiren();
    }
}

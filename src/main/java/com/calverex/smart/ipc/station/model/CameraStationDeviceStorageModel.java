/*
 * Queries and controls a base station's SD card through the gateway camera object inherited from
 * BaseStationModel, and forwards the answers to the UI handler. Each request method sends its
 * command only when mMQTTGWCamera exists and reports support for that feature, so an unsupported
 * or uninitialized station gets no reply. Replies arrive either as event-bus notifications, which
 * onEventMainThread filters to this instance and maps to handler codes, or as data point updates
 * for format_status. Both kinds go through handlerStationStorage.
 */
package com.calverex.smart.ipc.station.model;

import android.content.Context;

import com.calverex.smart.android.common.utils.SafeHandler;
import com.calverex.smart.camera.base.model.BaseStationModel;
import com.calverex.smart.camera.base.utils.MessageUtil;
import com.calverex.smart.camera.utils.event.model.CameraNotifyModel;
import com.calverex.smart.ipc.station.contract.CameraStationDeviceStorageContract;

public class CameraStationDeviceStorageModel extends BaseStationModel implements CameraStationDeviceStorageContract.ICameraStationDeviceStorageModel {

    public CameraStationDeviceStorageModel(Context context, String devId, SafeHandler handler) {
        super(context, devId, handler);
    }

    /**
     * This and isConnect both always return false for the storage model.
     */
    @Override
    public boolean isInitCamera() {
        return false;
    }

    @Override
    public boolean isConnect() {
        return false;
    }

    @Override
    public void isExistStorage(int stationType) {
        if (mMQTTGWCamera == null) return;
        if (mMQTTGWCamera.isSupportStationSDState()) {
            mMQTTGWCamera.requestStationSDState();
        }
    }

    @Override
    public boolean isSupportStationSDFormat() {
        return mMQTTGWCamera != null && mMQTTGWCamera.isSupportStationSDFormat();
    }

    @Override
    public void format(int stationType) {
        if (mMQTTGWCamera == null) return;
        if (mMQTTGWCamera.isSupportStationSDFormat()) {
            mMQTTGWCamera.formatStationSdcard();
        }
    }

    @Override
    public void onDeviceDpUpdate(String dpId) {
        super.onDeviceDpUpdate(dpId);
        // Format progress can also arrive as a pushed data point. It is read back as an Integer
        // and sent under the same code 9012 as the STATION_SD_FORMAT_STATE event, so the receiver
        // handles both the same way.
        if ("format_status".equals(dpId)) {
            handlerStationStorage(9012, mMQTTGWCamera.queryValueByDPCode("format_status", Integer.class));
        }
    }

    @Override
    public void requestFormatPercent(int stationType) {
        if (mMQTTGWCamera == null) return;
        if (mMQTTGWCamera.isSupportStationSDFormatStatus()) {
            mMQTTGWCamera.requestStationSDFormatStatus();
        }
    }

    @Override
    public void requestStorage(int stationType) {
        if (mMQTTGWCamera == null) return;
        if (mMQTTGWCamera.isSupportStationSDStorage()) {
            mMQTTGWCamera.requestStationSDStorage();
        }
    }

    @Override
    public boolean isSupportUmountSDCard() {
        return mMQTTGWCamera != null && mMQTTGWCamera.isSupportStationSDUninstall();
    }

    @Override
    public void requestUmountSDCard() {
        if (mMQTTGWCamera == null) return;
        if (mMQTTGWCamera.isSupportStationSDUninstall()) {
            mMQTTGWCamera.uninstallStationSdcard();
        }
    }

    @Override
    public void onEventMainThread(CameraNotifyModel event) {
        super.onEventMainThread(event);
        // Only events tagged with this instance's identity hash are handled, so replies addressed
        // to another model on the same bus are dropped.
        if (event.getHashCode() != System.identityHashCode(this)) {
            return;
        }
        switch (event.getAction()) {
            case STATION_SD_STATUS:
                handlerStationStorage(9010, event.getObj());
                break;
            case STATION_SD_FORMAT:
                handlerStationStorage(9011, event.getObj());
                break;
            case STATION_SD_FORMAT_STATE:
                handlerStationStorage(9012, event.getObj());
                break;
            case STATION_SD_STORAGE:
                handlerStationStorage(9013, event.getObj());
                break;
            case STATION_SD_UMOUNT:
                handlerStationStorage(9021, event.getObj());
                break;
            default:
                break;
        }
    }

    /**
     * A non-null payload is sent with arg 0 and the object. A null payload is sent with arg 1 and
     * no object, the same arg that the failure paths of CameraStationModel send.
     */
    private void handlerStationStorage(int what, Object object) {
        if (object != null) {
            mHandler.sendMessage(MessageUtil.getMessage(what, 0, object));
        } else {
            mHandler.sendMessage(MessageUtil.getMessage(what, 1));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}

/*
 * Declares what the PTZ tab needs from a camera. This covers collection points (fetched by device
 * id, then added, renamed by id and list position, deleted in batches and viewed), direction and
 * focus moves each with its own stop call, cruise status and private mode. It also covers the
 * cloud storage service, URL and time ranges. Teardown is split over two calls, onDestroyBusiness
 * and onDestroy.
 */
package com.calverex.smart.camera.blackpanel.model;

import com.calverex.smart.android.camera.sdk.bean.CollectionPointBean;
import com.calverex.smart.camera.base.model.IPanelModel;
import com.calverex.smart.camera.devicecontrol.mode.CameraFocus;
import com.calverex.smart.camera.devicecontrol.mode.PTZDirection;
import com.calverex.smart.camera.middleware.cloud.bean.TimeRangeBean;

import java.util.List;

/**
 * The live panel's PTZ tab over a camera: direction, zoom, collection points, cruise state and
 * the cloud storage events shown under the video.
 */
public interface ICloudPlatformModel extends IPanelModel {
    void requestMemoryPointList(String devId);

    List<CollectionPointBean> getMemoryPointList();

    void requestModifyPointName(String name, String pointId, int position);

    void requestCruiseStatus();

    boolean isSupportCruiseStates();

    void addCollectionPoint(String title);

    void deleteCollectionPoints(List<CollectionPointBean> bean);

    void viewCollectionPoint(CollectionPointBean bean);

    boolean isPrivateMode();

    void startPtz(PTZDirection ptzDirection);

    void stopPtz();

    void onDestroyBusiness();

    boolean isPtz();

    boolean isShowCollection();

    boolean isCruiseSet();

    void getCloudStorageUrl();

    void getCloudServiced();

    List<TimeRangeBean> getTimeRangeBeanList();

    String getCloudServiceKey();

    boolean isSupportFocus();

    void setFocus(CameraFocus value);

    /**
     * Stopping focus has its own support check, separate from isSupportFocus.
     */
    boolean isSupportStopFocus();

    void stopFocus();

    boolean isFont();

    void onDestroy();
}

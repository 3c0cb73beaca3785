/*
 * Callbacks that CameraCloudPlatformPresenter uses to drive the PTZ tab. The presenter decides
 * enablement, privacy state and supported rows in showDeviceState, and pushes point lists, result
 * toasts, cruise and tracking states, and cloud event layouts from its handleMessage. Values come
 * from the models' stored state, so each setter receives the current device value rather than the
 * user's last choice.
 */
package com.calverex.smart.camera.blackpanel.view;

import android.content.Intent;

import com.calverex.smart.android.camera.sdk.bean.CollectionPointBean;
import com.calverex.smart.camera.blackpanel.bean.CameraCloudPlatformError;
import com.calverex.smart.camera.devicecontrol.mode.MemoryCruiseMode;
import com.calverex.smart.camera.devicecontrol.mode.MemoryTimeCruiseMode;
import com.calverex.smart.camera.middleware.cloud.bean.TimeRangeBean;

import java.util.List;

/**
 * The live panel's PTZ tab as its presenter drives it: cloud storage events, collection points,
 * cruise and motion tracking.
 */
public interface ICameraCloudPlatformView {
    void updatePrivateModeView(boolean isPrivateMode);

    void disMissCloudTip();

    void notifyPointList(List<CollectionPointBean> pointsList);

    /**
     * error may be null, for any failure or for an answer that could not be parsed.
     */
    void showResultToast(CameraCloudPlatformError error);

    void updateCruiseState(String cruiseState);

    void gotoActivity(Intent intent);

    void updateCloudMotionLayout(int layoutType);

    /**
     * date receives the model's cloud service key, and is called only for layout types 10003 and
     * 10004.
     */
    void updateMotionRecycleView(String date, List<TimeRangeBean> timeRangeBeanList);

    void setMovingTrack(boolean isOpen);

    void setCameraCruise(boolean isOpen);

    void setCruiseMode(MemoryCruiseMode cruiseMode);

    /**
     * schedule is either SCHEDULE or ALL_DAY, and customTimeJson is passed on from the model as it
     * is.
     */
    void setCruiseCustomTime(MemoryTimeCruiseMode schedule, String customTimeJson);

    /**
     * Called after any failed cruise or tracking change, just before that control is reset from
     * the model.
     */
    void setFailed();

    void btnClickable(boolean clickAble);

    void btnPurchaseClickable(boolean clickAble);
}

/*
 * Presenter behind the cruise time picker that reads the current cruise time mode and custom
 * period from a CameraCruiseModel as soon as it is built and shows them at once. The two setters
 * forward a choice of all day or a start and end time to the model. The camera's answer returns as
 * message 7103 or 7104 on this presenter's handler, and handleMessage turns arg1 into success or
 * failure on the view.
 */
package com.calverex.smart.camera.blackpanel.presenter;

import android.content.Context;
import android.os.Message;

import com.calverex.smart.android.mvp.presenter.BasePresenter;
import com.calverex.smart.camera.blackpanel.model.CameraCruiseModel;
import com.calverex.smart.camera.blackpanel.model.ICameraCruiseModel;
import com.calverex.smart.camera.blackpanel.view.ICameraCruiseTimeView;
import com.calverex.smart.camera.devicecontrol.mode.MemoryTimeCruiseMode;

/**
 * The cruise time picker over a PTZ camera: shows when it cruises (all day, or its daily period)
 * and sends a new choice; the camera's report of it closes the picker.
 */
public class CameraCruiseTimePresenter extends BasePresenter {
    private final ICameraCruiseTimeView mView;
    private final ICameraCruiseModel mModel;

    public CameraCruiseTimePresenter(Context context, String devId, ICameraCruiseTimeView view) {
        super(context);
        this.mView = view;
        this.mModel = new CameraCruiseModel(context, devId, mHandler);
        // The view is seeded during construction, so it must already be ready to take calls. Any
        // time mode other than the schedule dp value shows as ALL_DAY.
        mView.setCruiseTimeMode(MemoryTimeCruiseMode.SCHEDULE.getDpValue().equals(String.valueOf(mModel.getCruiseTimeMode()))
                ? MemoryTimeCruiseMode.SCHEDULE : MemoryTimeCruiseMode.ALL_DAY);
        mView.setCruiseCustomTime(mModel.getCruiseCustomTime());
    }

    public void setCruise24Hours() {
        mModel.setCruise24Hours();
    }

    public void setCruiseTiming(String startTime, String endTime) {
        mModel.setCruiseTiming(startTime, endTime);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Messages 7103 and 7104 are handled alike: arg1 of 0 is success, and any other value is
        // failure.
        if (msg.what == 7103 || msg.what == 7104) {
            if (msg.arg1 == 0) {
                mView.setSuccess();
            } else {
                mView.setFailed();
            }
        }
        return super.handleMessage(msg);
    }

    @Override
    public void onDestroy() {
        // Only the model's onDestroy is called here, then the base teardown.
        mModel.onDestroy();
        super.onDestroy();
    }
}

/*
 * Links the preset points page to a CameraPresetPointModel that shares this presenter's handler.
 * getPresetPoints starts the model's request, and handleMessage unpacks the MSG_PRESET_POINTS
 * reply and passes it on as the list of ids. Every message then continues to the base presenter.
 */
package com.calverex.smart.ipc.presetpoint.present;

import android.content.Context;
import android.os.Message;

import com.calverex.smart.android.mvp.presenter.BasePresenter;
import com.calverex.smart.ipc.presetpoint.contract.CameraPresetPointContract;
import com.calverex.smart.ipc.presetpoint.model.CameraPresetPointModel;

import java.util.List;

/**
 * The preset points page: asks the camera for its points and hands their ids to the page.
 */
public class CameraPresetPointPresenter extends BasePresenter {

    private final CameraPresetPointContract.ICameraPresetPointView mView;
    private final CameraPresetPointModel mModel;

    public CameraPresetPointPresenter(Context context, CameraPresetPointContract.ICameraPresetPointView view, String devId) {
        super(context);
        mView = view;
        mModel = new CameraPresetPointModel(context, mHandler, devId);
    }

    public void getPresetPoints() {
        mModel.requestPresetPoints();
    }

    @Override
    @SuppressWarnings("unchecked")
    public boolean handleMessage(Message msg) {
        if (msg.what == CameraPresetPointModel.MSG_PRESET_POINTS) {
            // The cast relies on the model always sending a List of String ids in obj.
            mView.updatePresetPoint((List<String>) msg.obj);
        }
        return super.handleMessage(msg);
    }

    @Override
    public void onDestroy() {
        // The model is released first, then the base presenter.
        mModel.onDestroy();
        super.onDestroy();
    }
}

/*
 * Wraps CameraRecordMaxDaysModel for the record-max-days setting. Reads pass straight through to
 * the model, and writes show loading first. The model posts to the shared handler. Every message
 * hides loading; code 1203 asks the view to update itself, and code 1000001 shows a toast using
 * the int in arg1. This presenter does not register the model with setmModel and destroys it
 * itself.
 */
package com.calverex.smart.ipc.panelmore.presenter;

import android.content.Context;
import android.os.Message;

import com.calverex.smart.android.device.bean.ValueSchemaBean;
import com.calverex.smart.ipc.panelmore.model.CameraRecordMaxDaysModel;
import com.calverex.smart.ipc.panelmore.model.ICameraRecordMaxDaysModel;
import com.calverex.smart.ipc.panelmore.view.ICameraUpdateView;

public class CameraRecordMaxDaysPresenter extends BasePanelMorePresenter {

    private ICameraRecordMaxDaysModel model;
    private ICameraUpdateView view;

    public CameraRecordMaxDaysPresenter(Context context, String devId, ICameraUpdateView iCameraUpdateView) {
        super(context);
        model = new CameraRecordMaxDaysModel(context, devId, mHandler);
        this.view = iCameraUpdateView;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Loading is hidden for every message, including codes not handled below.
        view.hideLoading();
        switch (msg.what) {
            case 1203:
                view.updateView();
                break;
            case 1000001:
                // arg1 is passed unchanged to the view as the toast's int argument.
                view.showToast(msg.arg1);
        }

        return super.handleMessage(msg);
    }

    public boolean isSupportRecordMaxDays() {
        return model.isSupportRecordMaxDays();
    }

    public void setRecordMaxDaysProgress(int precent) {
        view.showLoading();
        // The value goes to the model unchanged; there is no range check in this presenter.
        model.setRecordMaxDaysProgress(precent);
    }

    public int getRecordMaxDaysProgress() {
        return model.getRecordMaxDaysProgress();
    }

    public ValueSchemaBean getRecordMaxDaysConfig() {
        return model.getRecordMaxDaysConfig();
    }

    @Override
    public void onDestroy() {
        if (model != null) {
            // The model is released here because it was never handed to the base presenter.
            model.onDestroy();
        }
        super.onDestroy();
    }
}

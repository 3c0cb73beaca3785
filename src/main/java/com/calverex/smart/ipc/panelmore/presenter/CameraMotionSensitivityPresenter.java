/*
 * Lists the motion sensitivity levels from CameraMotionSensitivityModel and sends the checked one.
 * onChecked puts the view into loading, and this class ends that loading only on message 1102,
 * redrawing the rows from the model in the same step.
 */
package com.calverex.smart.ipc.panelmore.presenter;

import android.content.Context;
import android.os.Message;

import com.calverex.smart.camera.base.func.ICameraFunc;
import com.calverex.smart.camera.base.view.IBaseListView;
import com.calverex.smart.ipc.panelmore.model.CameraMotionSensitivityModel;

/**
 * Motion detection sensitivity: a choice goes to the camera; the list shows what the camera reports.
 */
public class CameraMotionSensitivityPresenter extends BasePanelMorePresenter {

    private final IBaseListView mView;
    private final CameraMotionSensitivityModel mModel;

    public CameraMotionSensitivityPresenter(Context context, IBaseListView view, String devId) {
        super(context);
        mView = view;
        mModel = new CameraMotionSensitivityModel(context, devId, mHandler);
        setmModel(mModel);
        // Drawn once from whatever the model holds at construction.
        mView.updateSettingList(mModel.getListShowData());
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1102:
                mView.hideLoading();
                mView.updateSettingList(mModel.getListShowData());
                break;
            default:
                break;
        }
        // Every message, handled here or not, is passed on to the base presenter as well.
        return super.handleMessage(msg);
    }

    public void onChecked(String id, boolean isChecked) {
        mView.showLoading();
        mModel.onOperate(id, ICameraFunc.OPERATE_TYPE.CHECK, isChecked);
    }

    @Override
    public void onDestroy() {
        mModel.onDestroy();
        super.onDestroy();
    }
}

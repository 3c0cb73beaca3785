/*
 * Presents the ONVIF mode list and turns clicks, switches and checks into model operations,
 * showing loading before each one. This presenter extends BasePresenter directly and does not
 * register the model with a base class, so it ties the model's lifetime to its own in onDestroy.
 * Code 16 clears loading, redraws the list and then schedules the screen to close.
 */
package com.calverex.smart.ipc.panelmore.presenter;

import android.content.Context;
import android.os.Message;

import com.calverex.smart.android.mvp.model.BaseModel;
import com.calverex.smart.android.mvp.presenter.BasePresenter;
import com.calverex.smart.camera.base.func.ICameraFunc;
import com.calverex.smart.camera.base.view.IBaseListView;
import com.calverex.smart.ipc.panelmore.model.CameraOnvifModeModel;
import com.calverex.smart.ipc.panelmore.model.ICameraOnvifModeModel;

public class CameraOnvifModePresenter extends BasePresenter {

    private IBaseListView mView;
    private ICameraOnvifModeModel mModel;

    private Context mContext;
    public CameraOnvifModePresenter(Context context, IBaseListView view, String devId) {
        super(context);
        mContext = context;
        mView = view;
        mModel = new CameraOnvifModeModel(context, mHandler, devId);
        mView.updateSettingList(mModel.getListShowData());
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // The redraw runs before delayToFinish, so the new state is visible while the close is
            // pending.
            case 16:
                mView.hideLoading();
                mView.updateSettingList(mModel.getListShowData());
                mView.delayToFinish(mHandler);
                break;
        }
        return super.handleMessage(msg);
    }

    public void onClick(String key) {
        mView.showLoading();
        // All three operation types share this loading-then-operate pattern and differ only in the
        // type and value they pass.
        mModel.onOperate(key, ICameraFunc.OPERATE_TYPE.CLICK, false);
    }

    public void onSwitched(String k, boolean v) {
        mView.showLoading();
        mModel.onOperate(k, ICameraFunc.OPERATE_TYPE.SWITCH, v);
    }

    public void onChecked(String k, boolean v) {
        mView.showLoading();
        mModel.onOperate(k, ICameraFunc.OPERATE_TYPE.CHECK,v);
    }

    @Override
    public void onDestroy() {
        ((BaseModel)mModel).onDestroy();
        super.onDestroy();
    }
}

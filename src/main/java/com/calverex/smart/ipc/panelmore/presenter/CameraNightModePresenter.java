/*
 * Presents the night-mode settings list and applies the selected NightStatusMode. The constructor
 * builds a CameraNightModeModel on the shared handler, registers it with the base presenter and
 * shows the model's rows at once. Messages on that handler drive the rest: code 1000 carries an
 * int that is mapped to a mode and sent to the model, while 1101 and 1102 hide loading and redraw
 * the list. Check toggles go straight to the model with loading shown first. onDestroy releases
 * the model before the base presenter's own cleanup.
 */
package com.calverex.smart.ipc.panelmore.presenter;

import android.content.Context;
import android.os.Message;

import com.calverex.smart.android.mvp.model.BaseModel;
import com.calverex.smart.camera.base.func.ICameraFunc;
import com.calverex.smart.camera.base.view.IBaseListView;
import com.calverex.smart.camera.devicecontrol.mode.NightStatusMode;
import com.calverex.smart.ipc.panelmore.model.CameraNightModeModel;
import com.calverex.smart.ipc.panelmore.model.ICameraNightModeModel;

/**
 * 夜视模式
 */
public class CameraNightModePresenter extends BasePanelMorePresenter {
    private IBaseListView mView;
    private ICameraNightModeModel mModel;

    public CameraNightModePresenter(Context context, IBaseListView view, String devId) {
        super(context);
        mView = view;

        // The model receives mHandler, so any messages it posts land on the handler this presenter
        // owns.
        mModel = new CameraNightModeModel(context, mHandler, devId);
        setmModel(mModel);

        mView.updateSettingList(mModel.getListShowData());
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1000:
                handleNightMode(msg);
                break;
            case 1101:
                // success also refreshes the list before finishing
                mView.delayToFinish(mHandler);
            case 1102:
                mView.hideLoading();
                mView.updateSettingList(mModel.getListShowData());
                break;
            default:
        }
        // Every code, whether handled above or not, is still passed to the base presenter.
        return super.handleMessage(msg);
    }

    private void handleNightMode(Message msg) {
        NightStatusMode mode = null;
        // obj must hold a boxed Integer, or the cast throws. For example, 2 selects OPEN, while 3
        // falls to default and leaves mode null.
        switch ((int) msg.obj) {
            case 0:
                mode = NightStatusMode.AUTO;
                break;
            case 1:
                mode = NightStatusMode.CLOSE;
                break;
            case 2:
                mode = NightStatusMode.OPEN;
                break;
            default:
                break;
        }

        // Values with no matching mode do nothing: no loading indicator is shown and the model is
        // not called.
        if (mode != null) {
            mView.showLoading();
            mModel.chooseNightMode(mode, mHandler);
        }
    }

    public void onChecked(String k, boolean v) {
        mView.showLoading();
        mModel.onOperate(k, ICameraFunc.OPERATE_TYPE.CHECK, v);
    }

    @Override
    public void onDestroy() {
        ((BaseModel) mModel).onDestroy();
        super.onDestroy();
    }
}

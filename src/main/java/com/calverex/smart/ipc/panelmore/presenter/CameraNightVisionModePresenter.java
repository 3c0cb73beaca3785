/*
 * Presents the night-vision settings list and applies the selected NightVisionMode. The
 * constructor creates a CameraNightVisionModeModel on the shared handler, registers it with the
 * base presenter and renders its rows immediately. Code 1088 carries a string that is matched
 * against each mode's dp value, and a match is sent to the model. Codes 1101 and 1102 hide loading
 * and redraw the list, and 1101 also schedules the screen to close. Check toggles pass straight to
 * the model, and onDestroy releases the model first.
 */
package com.calverex.smart.ipc.panelmore.presenter;

import android.content.Context;
import android.os.Message;

import com.calverex.smart.android.mvp.model.BaseModel;
import com.calverex.smart.camera.base.func.ICameraFunc;
import com.calverex.smart.camera.base.view.IBaseListView;
import com.calverex.smart.camera.devicecontrol.mode.NightVisionMode;
import com.calverex.smart.ipc.panelmore.model.CameraNightVisionModeModel;
import com.calverex.smart.ipc.panelmore.model.ICameraNightVisionModeModel;

public class CameraNightVisionModePresenter extends BasePanelMorePresenter {
    private IBaseListView mView;
    private ICameraNightVisionModeModel mModel;

    public CameraNightVisionModePresenter(Context context, IBaseListView view, String devId) {
        super(context);
        mView = view;

        mModel = new CameraNightVisionModeModel(context, mHandler, devId);
        super.setmModel(mModel);

        mView.updateSettingList(mModel.getListShowData());
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1088:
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
        return super.handleMessage(msg);
    }

    private void handleNightMode(Message msg) {
        NightVisionMode mode = null;
        // obj must be a String. A null obj here would make the equals calls below throw.
        String value = (String) msg.obj;

        // Modes are compared by dp value in a fixed order, and the first equal one wins. For
        // example, a value equal to IR's dp value selects IR, and a string that matches none
        // leaves mode null.
        if (value.equals(NightVisionMode.AUTO.getDpValue())) {
            mode = NightVisionMode.AUTO;
        } else if (value.equals(NightVisionMode.IR.getDpValue())) {
            mode = NightVisionMode.IR;
        } else if (value.equals(NightVisionMode.COLOR.getDpValue())) {
            mode = NightVisionMode.COLOR;
        } else if (value.equals(NightVisionMode.TRUE_COLOR.getDpValue())) {
            mode = NightVisionMode.TRUE_COLOR;
        } else if (value.equals(NightVisionMode.BLACK_COLOR.getDpValue())) {
            mode = NightVisionMode.BLACK_COLOR;
        }

        // Without a match nothing is sent, and the loading indicator stays hidden.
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

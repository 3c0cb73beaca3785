/*
 * Presents the PIR setting list and applies the selected PIRMode. The constructor builds a
 * CameraPIRModel on the shared handler, registers it with the base presenter and shows its rows.
 * Code 1000 carries an int level that is mapped to a mode and sent to the model. Codes 1101 and
 * 1102 clear loading and redraw the list, and 1101 also schedules the screen to close. Checks go
 * straight to the model, and onDestroy releases the model before base cleanup.
 */
package com.calverex.smart.ipc.panelmore.presenter;

import android.content.Context;
import android.os.Message;

import com.calverex.smart.android.mvp.model.BaseModel;
import com.calverex.smart.camera.base.func.ICameraFunc;
import com.calverex.smart.camera.base.view.IBaseListView;
import com.calverex.smart.camera.devicecontrol.mode.PIRMode;
import com.calverex.smart.ipc.panelmore.model.CameraPIRModel;
import com.calverex.smart.ipc.panelmore.model.ICameraPIRModel;

public class CameraPIRPresenter extends BasePanelMorePresenter {

    private IBaseListView mView;
    private ICameraPIRModel mModel;
    public CameraPIRPresenter(Context context, IBaseListView view, String devId) {
        super(context);
        mView = view;
        mModel = new CameraPIRModel(context, mHandler, devId);
        super.setmModel(mModel);
        mView.updateSettingList(mModel.getListShowData());
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what){
            case 1000:
                handlePirMode(msg);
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

    private void handlePirMode(Message msg) {
        PIRMode mode = null;
        // obj must hold a boxed Integer from 0 to 4, mapping in order to CLOSE, LOW, MID, HIGH and
        // OPEN. For example, 3 gives HIGH, while 5 or -1 leave mode null.
        switch ((int) msg.obj) {
            case 0:
                mode = PIRMode.CLOSE;
                break;
            case 1:
                mode = PIRMode.LOW;
                break;
            case 2:
                mode = PIRMode.MID;
                break;
            case 3:
                mode = PIRMode.HIGH;
                break;
            case 4:
                mode = PIRMode.OPEN;
                break;
            default:
                break;
        }

        // Values outside 0 to 4 are ignored, and no loading indicator is shown.
        if (mode != null) {
            mView.showLoading();
            mModel.choosePIRMode(mode, mHandler);
        }
    }
    public void onChecked(String k, boolean v) {
        // This follows the same loading-then-operate pattern as the mode change, using CHECK as
        // the operation type.
        mView.showLoading();
        mModel.onOperate(k,ICameraFunc.OPERATE_TYPE.CHECK,v);
    }
    @Override
    public void onDestroy() {
        ((BaseModel)mModel).onDestroy();
        super.onDestroy();
    }
}

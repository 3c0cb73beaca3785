/*
 * Presents the ONVIF settings list and routes item actions to other screens. The constructor
 * builds a CameraOnvifModel on the shared handler and shows its rows. Clicks and switches go to
 * the model's onOperateClickItem, and the model answers through handler messages. Code 1 redraws
 * the list; the other handled codes open the password, mode or authentication screen for the
 * model's device id. Three of these use the distinct request codes 30001 to 30003. refreshData
 * lets the host redraw from the model at any time.
 */
package com.calverex.smart.ipc.panelmore.presenter;

import android.content.Context;
import android.os.Message;

import com.calverex.smart.camera.base.func.ICameraFunc;
import com.calverex.smart.ipc.panelmore.activity.CameraOnvifChangeAuthenticationActivity;
import com.calverex.smart.ipc.panelmore.activity.CameraOnvifChangePwdActivity;
import com.calverex.smart.ipc.panelmore.activity.CameraOnvifModeActivity;
import com.calverex.smart.ipc.panelmore.model.CameraOnvifModel;
import com.calverex.smart.ipc.panelmore.model.ICameraOnvifModel;
import com.calverex.smart.ipc.panelmore.view.ICameraOnVifView;

public class CameraOnVifPresenter extends BasePanelMorePresenter {

    private final static String TAG = CameraOnVifPresenter.class.getSimpleName();

    ICameraOnvifModel mModel;

    ICameraOnVifView mView;

    Context context;

    public CameraOnVifPresenter(Context context, ICameraOnVifView view, String devId) {
        super(context);
        this.context = context;
        mView = view;
        mModel = new CameraOnvifModel(context, devId, mHandler);
        super.setmModel(mModel);
        view.updateSettingList(mModel.getShowList());
    }

    /**
     * This only asks the model; no loading indicator is shown here.
     */
    public void openOnVif() {
        mModel.openOnVif();
    }

    public void refreshData() {
        mView.updateSettingList(mModel.getShowList());
    }

    public void onClick(String key) {
        // The value is fixed to false for clicks; only onSwitch passes a real on state.
        mModel.onOperateClickItem(key, ICameraFunc.OPERATE_TYPE.CLICK, false);
    }

    public void onSwitch(String key, boolean on) {
        mModel.onOperateClickItem(key, ICameraFunc.OPERATE_TYPE.SWITCH, on);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                mView.hideLoading();
                // Reads a fresh list from the model, just as refreshData does.
                mView.updateSettingList(mModel.getShowList());
                break;
            case 2:
                // Opens the password screen for a result (request 30001) with true as the last
                // argument. Code 1411 opens the same screen without waiting for a result and
                // passes false.
                mView.gotoActivityWithResult(CameraOnvifChangePwdActivity.gotoOnvifChangePwdActivity(context, mModel.getDevId(), true), 30001);
                break;
            case 1411:
                mView.gotoActivity(CameraOnvifChangePwdActivity.gotoOnvifChangePwdActivity(context, mModel.getDevId(), false));
                break;
            case 1415:
                mView.gotoActivityWithResult(CameraOnvifModeActivity.getGotoOnvifModeActivityIntent(mModel.getDevId(), context), 30002);
                break;
            case 1335:
                mView.gotoActivityWithResult(CameraOnvifChangeAuthenticationActivity.Companion.gotoOnvifAuthenticationActivity(mModel.getDevId(),context),30003);
                break;
            default:

        }
        return super.handleMessage(msg);
    }
}

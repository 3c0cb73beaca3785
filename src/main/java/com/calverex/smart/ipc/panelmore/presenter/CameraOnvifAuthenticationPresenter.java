/*
 * Presents the ONVIF authentication settings list and applies the chosen mode. Construction
 * creates a CameraOnvifAuthenticationModel bound to the shared handler, registers it with the base
 * presenter and renders the initial list. Code 4097 carries an int that selects DIGEST or WS, and
 * the choice is sent to the model together with the handler. Codes 1101 and 1102 clear loading and
 * redraw the list, and 1101 first schedules the screen to close. onDestroy releases the model
 * before base cleanup.
 */
package com.calverex.smart.ipc.panelmore.presenter;

import android.content.Context;
import android.os.Message;

import com.calverex.smart.android.mvp.model.BaseModel;
import com.calverex.smart.camera.base.func.ICameraFunc;
import com.calverex.smart.camera.base.view.IBaseListView;
import com.calverex.smart.camera.devicecontrol.mode.OnvifAuthenticationMode;
import com.calverex.smart.ipc.panelmore.model.CameraOnvifAuthenticationModel;
import com.calverex.smart.ipc.panelmore.model.ICameraOnvifAuthenticationModel;

/**
 * description: CameraOnvifAuthenticationPresenter
 */
public class CameraOnvifAuthenticationPresenter extends BasePanelMorePresenter {
    private IBaseListView mView;
    private ICameraOnvifAuthenticationModel mModel;
    public CameraOnvifAuthenticationPresenter(Context context, IBaseListView view,String devId) {
        super(context);
        mView = view;
        mModel = new CameraOnvifAuthenticationModel(context,mHandler,devId);
        super.setmModel(mModel);
        mView.updateSettingList(mModel.getListShowData());
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what){
            case 4097:
                handleAuthenticationMode(msg);
                break;
            case 1101:
                // success also refreshes the list before finishing
                mView.delayToFinish(mHandler);
            case 1102:
                mView.hideLoading();
                mView.updateSettingList(mModel.getListShowData());
                break;
            default:
                break;
        }
        return super.handleMessage(msg);
    }
    private void handleAuthenticationMode(Message msg) {
        OnvifAuthenticationMode onvifAuthenticationMode = null;
        // obj must be a boxed Integer; unboxing a null or a different type throws here.
        int value = (int)msg.obj;
        // Only 0 and 1 map to a mode. For example, 1 gives WS, while 2 leaves the mode null and
        // nothing further happens.
        switch (value){
            case 0:
                onvifAuthenticationMode = OnvifAuthenticationMode.DIGEST;
                break;
            case 1:
                onvifAuthenticationMode = OnvifAuthenticationMode.WS    ;
                break;
        }

        // Loading is shown only when a request is actually sent to the model.
        if(onvifAuthenticationMode!=null){
            mView.showLoading();
            mModel.chooseOnvifAuthenticationMode(onvifAuthenticationMode,mHandler);
        }
    }

    public void onChecked(String k, boolean v) {
        mView.showLoading();
        // Check toggles take the generic operate path rather than the 4097 mode message.
        mModel.onOperate(k, ICameraFunc.OPERATE_TYPE.CHECK,v);
    }
    @Override
    public void onDestroy() {
        ((BaseModel)mModel).onDestroy();
        super.onDestroy();
    }
}

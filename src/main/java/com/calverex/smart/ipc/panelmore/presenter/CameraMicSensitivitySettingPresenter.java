/*
 * Binds a list page to the camera's microphone sensitivity through a generic enum model keyed by
 * DP_MIC_SENSITIVITY and labelled with DPModel's level names. The rows are drawn once in the
 * constructor. onChecked shows loading and sends the choice, and either message 1327 or 1328 ends
 * loading and redraws from the model.
 */
package com.calverex.smart.ipc.panelmore.presenter;

import android.content.Context;
import android.os.Message;

import com.calverex.smart.camera.base.func.ICameraFunc;
import com.calverex.smart.camera.base.view.IBaseListView;
import com.calverex.smart.camera.panelimpl.base.devicecontrol.operate.DPModel;
import com.calverex.smart.ipc.panelmore.model.CameraSettingCommonEnumModel;

/**
 * The microphone sensitivity of a camera (dp ipc_mic_sensitivity: low, medium, high, off): a
 * choice goes to the camera; the list shows what the camera reports.
 */
public class CameraMicSensitivitySettingPresenter extends BasePanelMorePresenter {

    /**
     * Package-private rather than private, so other code in this package can name the same dp.
     */
    static final String DP_MIC_SENSITIVITY = "ipc_mic_sensitivity";

    private final IBaseListView mView;
    private final CameraSettingCommonEnumModel mModel;

    public CameraMicSensitivitySettingPresenter(Context context, IBaseListView view, String devId) {
        super(context);
        mView = view;
        // mHandler belongs to the base presenter and is already set once super(context) returns,
        // so it can be handed to the model here.
        mModel = new CameraSettingCommonEnumModel(context, devId, mHandler, DP_MIC_SENSITIVITY,
                DPModel.INSTANCE.getLevelDpMultiLanguage(context));
        setmModel(mModel);
        mView.updateSettingList(mModel.getListShowData());
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1327:
            case 1328:
                mView.hideLoading();
                mView.updateSettingList(mModel.getListShowData());
                break;
            default:
                break;
        }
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

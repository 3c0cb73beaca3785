/*
 * Keeps the recording duration list in step with CameraRecordingTimeModel. Only onChecked puts the
 * view into loading; onClick and onSwitch go straight to the model. The three model messages
 * handled below end loading and redraw the list from showData.
 */
package com.calverex.smart.ipc.panelmore.presenter;

import android.content.Context;
import android.os.Message;

import com.calverex.smart.android.mvp.model.BaseModel;
import com.calverex.smart.camera.base.func.ICameraFunc;
import com.calverex.smart.camera.base.view.IBaseListView;
import com.calverex.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.calverex.smart.ipc.panelmore.model.CameraRecordingTimeModel;

import java.util.List;

/**
 * Recording duration: the durations the camera offers with the current one checked, and the
 * "finish recording" switch. A choice goes to the camera; the list follows what it reports.
 */
public class CameraRecordingTimePresenter extends BasePanelMorePresenter {

    private final IBaseListView mView;
    private final CameraRecordingTimeModel mModel;

    public CameraRecordingTimePresenter(Context context, IBaseListView view, String devId) {
        super(context);
        mView = view;
        mModel = new CameraRecordingTimeModel(context, devId, mHandler);
        setmModel(mModel);
        mView.updateSettingList(showData());
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case CameraRecordingTimeModel.MSG_RING_CLICK_SELECT:
            case CameraRecordingTimeModel.UPDATE_DP_IPC_RECORDING_FINISH_ITEM:
            case CameraRecordingTimeModel.DP_IPC_RECORDING_FINISH_ERROR:
                // the camera reported (or refused): the rows show its value again
                mView.hideLoading();
                mView.updateSettingList(showData());
                break;
            default:
                break;
        }
        // Every message also reaches the base presenter, handled here or not.
        return super.handleMessage(msg);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private List<IDisplayableItem> showData() {
        return (List) mModel.getListShowData();
    }

    public void onClick(String id) {
        mModel.onOperateClickItem(id);
    }

    public void onChecked(String id, boolean isChecked) {
        // Loading shown here is ended by any of the three messages in handleMessage, the error one
        // included.
        mView.showLoading();
        mModel.onOperate(id, ICameraFunc.OPERATE_TYPE.CHECK, isChecked);
    }

    public void onSwitch(String id, boolean isOpen) {
        mModel.onOperateSwitchItem(id, isOpen);
    }

    @Override
    public void onDestroy() {
        ((BaseModel) mModel).onDestroy();
        super.onDestroy();
    }
}

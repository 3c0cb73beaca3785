/*
 * Drives the message push settings list from CameraMsgPushModel. onOperate puts the view into
 * loading and forwards any operation type with its status. The model's fail, update and success
 * messages, and 1203, end loading and redraw the list. A failure shows a short toast before the
 * redraw because its case falls through.
 */
package com.calverex.smart.ipc.panelmore.presenter;

import android.content.Context;
import android.os.Message;

import com.calverex.smart.camera.base.func.ICameraFunc;
import com.calverex.smart.camera.base.view.IBaseListView;
import com.calverex.smart.camera.panelimpl.dialog.utils.CameraToastUtil;
import com.calverex.smart.ipc.camera.ui.R;
import com.calverex.smart.ipc.panelmore.model.CameraMsgPushModel;

import java.util.ArrayList;

/**
 * Message push: a switch or choice goes to the camera; the list is built again from what the
 * camera reports (a failure says so first).
 */
public class CameraMsgPushPresenter extends BasePanelMorePresenter {

    private final Context mContext;
    private final IBaseListView mView;
    private final CameraMsgPushModel mModel;

    public CameraMsgPushPresenter(Context context, IBaseListView view, String devId) {
        super(context);
        mContext = context;
        mView = view;
        mModel = new CameraMsgPushModel(context, mHandler, devId);
        setmModel(mModel);
        // The view gets a fresh ArrayList copy of the model's rows, so later changes to the
        // model's list do not reach the view's list until the next redraw. The items themselves
        // are shared, not copied.
        mView.updateSettingList(new ArrayList<>(mModel.getListShowData()));
    }

    public void onOperate(String id, ICameraFunc.OPERATE_TYPE type, boolean status) {
        mView.showLoading();
        mModel.onOperate(id, type, status);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case CameraMsgPushModel.MSG_OPERATE_FAIL:
                CameraToastUtil.shortToast(mContext, R.string.fail);
            case CameraMsgPushModel.MSG_UPDATE_LIST:
            case CameraMsgPushModel.MSG_OPERATE_SUCC:
            case 1203:
                mView.hideLoading();
                mView.updateSettingList(new ArrayList<>(mModel.getListShowData()));
                break;
            default:
                break;
        }
        return super.handleMessage(msg);
    }

    @Override
    public void onDestroy() {
        mModel.onDestroy();
        super.onDestroy();
    }
}

/*
 * Opens a generic enum list whose dp code and value labels come from the launching Activity's
 * intent. The model built from them draws the rows at once. onChecked shows loading and sends the
 * choice, and message 1327 or 1328 ends loading and redraws the list.
 */
package com.calverex.smart.ipc.panelmore.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.calverex.smart.camera.base.func.ICameraFunc;
import com.calverex.smart.ipc.panelmore.contract.CameraSettingCommonEnumContract;
import com.calverex.smart.ipc.panelmore.model.CameraSettingCommonEnumModel;

import java.util.HashMap;

/**
 * The choices of the enum dp the page was opened for (extras "dpCode" and "dp_language", the label
 * of each value): a choice goes to the camera; the list shows what the camera reports.
 */
public class CameraSettingCommonEnumPresenter extends BasePanelMorePresenter {

    private final CameraSettingCommonEnumContract.ICameraSettingCommonEnumView mView;
    private final CameraSettingCommonEnumModel mModel;

    @SuppressWarnings("unchecked")
    public CameraSettingCommonEnumPresenter(Context context, CameraSettingCommonEnumContract.ICameraSettingCommonEnumView view,
                                            String devId) {
        super(context);
        mView = view;
        // A context that is not an Activity has no intent to read, so dpCode and the labels both
        // stay null and the model receives nulls.
        Intent intent = context instanceof Activity ? ((Activity) context).getIntent() : null;
        String dpCode = intent == null ? null : intent.getStringExtra("dpCode");
        Object names = intent == null ? null : intent.getSerializableExtra("dp_language");
        mModel = new CameraSettingCommonEnumModel(context, devId, mHandler, dpCode,
                names instanceof HashMap ? (HashMap<String, String>) names : null);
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

/*
 * Runs the indoor receiver settings screen: it fills the view's list from IndoorReceiverSetModel,
 * passes taps and switch changes to the model by item name, and reacts to messages arriving on
 * mHandler, which the model is built with. Some message codes redraw the list, one opens the
 * connect dialog, and others open either a generic enum setting screen for a given dp code or the
 * disturb settings screen. The model is also registered with the base presenter through setmModel.
 */
package com.calverex.smart.ipc.panelmore.presenter;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.calverex.smart.camera.panelimpl.base.devicecontrol.operate.DPModel;
import com.calverex.smart.ipc.camera.ui.R;
import com.calverex.smart.ipc.panelmore.activity.CameraIndoorReceiverDisturbSetActivity;
import com.calverex.smart.ipc.panelmore.activity.CameraSettingCommonEnumActivity;
import com.calverex.smart.ipc.panelmore.model.IIndoorReceiverSetModel;
import com.calverex.smart.ipc.panelmore.model.IndoorReceiverSetModel;
import com.calverex.smart.ipc.panelmore.view.ICameraReceiverSetView;

import java.util.HashMap;

public class IndoorReceiverSetPresenter extends BasePanelMorePresenter {
    private final Context mContext;
    private final ICameraReceiverSetView mView;
    private final static String TAG = "IndoorReceiverSetPresenter";
    private String mDevId;
    private final IIndoorReceiverSetModel mModel;

    public IndoorReceiverSetPresenter(Context context, ICameraReceiverSetView view, String devId) {
        super(context);
        mContext = context;
        mDevId = devId;
        mView = view;
        mModel = new IndoorReceiverSetModel(context, mHandler, devId);
        setmModel(mModel);
        // The list is shown at once from the model's current data, before any message arrives.
        view.updateSettingList(mModel.getListShowData());
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Loading is hidden for every message, including codes no case handles, and the base
        // handler sees each message afterwards.
        mView.hideLoading();
        switch (msg.what) {
            // These four codes only redraw the list from the model.
            case 1101,
                    1102,
                    1327,
                    1328 -> mView.updateSettingList(mModel.getListShowData());
            case 1111 -> showConnectReceiver();
            // Volume gets the level language map from DPModel and no unit or prefix.
            case 1112 -> gotoCameraSettingCommonEnumActivity(mDevId, "ipc_receiver_vol", mContext.getString(
                    R.string.ipc_receiver_vol), DPModel.INSTANCE.getLevelDpMultiLanguage(mContext), "", "");
            // Beep gets no language map and no unit, only a chime prefix.
            case 1113 -> gotoCameraSettingCommonEnumActivity(mDevId, "ipc_receiver_beep", mContext.getString(
                    R.string.ipc_receiver_beep), null, "", mContext.getString(R.string.IPC_chime_sound));
            // Beep cycle gets no language map and no prefix, only a unit string.
            case 1114 -> gotoCameraSettingCommonEnumActivity(mDevId, "ipc_receiver_beep_cycle", mContext.getString(
                    R.string.ipc_receiver_beep_cycle), null, mContext.getString(R.string.ipc_receiver_beep_cycle_unit), "");
            case 1115 -> gotoReceiverDisturbSet(mDevId);
        }
        return super.handleMessage(msg);
    }

    private void showConnectReceiver() {
        mView.showConnectReceiverDialog();
    }

    private void gotoReceiverDisturbSet(String mDevId) {
        mView.gotoActivity(CameraIndoorReceiverDisturbSetActivity.gotoIndoorReceiverDisturbSetActivityIntent(mDevId, mContext));
    }

    /**
     * Builds the Bundle for the enum screen: name, device id, dp code and prefix are always set,
     * while dp_language is added only for a non-null map and dp_unit only for a non-empty unit;
     * for code 1113 neither key is set, for 1114 only dp_unit is.
     */
    private void gotoCameraSettingCommonEnumActivity(String devId, String dpCode, String name, HashMap<String,
            String> dpLanguage, String unit,String prefix) {
        Bundle bundleData = new Bundle();
        bundleData.putString("activity_name", name);
        bundleData.putString("extra_camera_uuid", devId);
        bundleData.putString("dpCode", dpCode);
        bundleData.putString("dp_prefix", prefix);
        if(null != dpLanguage){
            bundleData.putSerializable("dp_language",dpLanguage);
        }
        if(!TextUtils.isEmpty(unit)){
            bundleData.putString("dp_unit",unit);
        }
        mView.gotoActivity(CameraSettingCommonEnumActivity.getCameraSettingCommonEnumActivityIntent(mContext, bundleData));
    }


    public void onClick(String activityName) {
        mModel.onOperateClick(activityName);
    }

    public void onSwitch(String activityName, boolean isOpen) {
        mModel.onOperateSwitch(activityName, isOpen);
    }
    public void sendDingDongPair() {
        if (mModel != null) {
            mModel.sendDingDongPair();
        }
    }
}

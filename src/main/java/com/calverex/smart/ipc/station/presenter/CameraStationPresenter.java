/*
 * Asks the model for the station's sub cameras as soon as it is built and reacts in handleMessage:
 * an NVR station is then connected, and any other is shown as connected at once. Cover, siren,
 * name and online answers arrive as handler messages and go to the view. The remaining public
 * methods pass straight through to the model. The station's id is kept for the NVR check, and sub
 * camera ids come in as arguments.
 */
package com.calverex.smart.ipc.station.presenter;

import android.content.Context;
import android.os.Message;

import com.calverex.smart.android.mvp.bean.Result;
import com.calverex.smart.android.mvp.presenter.BasePresenter;
import com.calverex.smart.camera.base.utils.CameraSettingThemeUtils;
import com.calverex.smart.ipc.station.bean.SubDeviceCoverBean;
import com.calverex.smart.ipc.station.contract.CameraStationContract;
import com.calverex.smart.ipc.station.model.CameraStationModel;
import com.calverex.smart.sdk.api.ISubDevListener;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The base station page: asks the station for its sub cameras, then (an NVR) connects to it,
 * asks the cloud for the cameras' covers, and hands the station's siren and state to the page.
 */
public class CameraStationPresenter extends BasePresenter {

    private final CameraStationContract.ICameraStationView mView;
    private final CameraStationModel mModel;
    private final String mDevId;

    public CameraStationPresenter(Context context, String devId, CameraStationContract.ICameraStationView view) {
        super(context);
        mView = view;
        mDevId = devId;
        mModel = new CameraStationModel(context, devId, mHandler);
        // The request starts in the constructor, so the view passed in must already be able to
        // take showDeviceList or showError.
        getSubDevList(devId);
    }

    @Override
    @SuppressWarnings("unchecked")
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 9000:
                // the sub cameras (arg1 0) or a failure (1)
                if (msg.arg1 == 0) {
                    mView.showDeviceList((List<DeviceBean>) msg.obj);
                    // Only an NVR station takes a second step: setNvrConnecting, then connectNvr,
                    // whose end arrives as 9001. Any other station counts as connected once
                    // listed.
                    if (mModel.isNVRDevice(mDevId)) {
                        mView.setNvrConnecting();
                        mModel.connectNvr(mDevId);
                    } else {
                        mView.showStationConnected(true);
                    }
                } else {
                    mView.showError();
                }
                break;
            case 9001:
                // the NVR connection ended: connected (arg1 0) or failed
                if (msg.arg1 == 0) {
                    mView.showStationConnected(true);
                } else {
                    // A failed list and a failed NVR connection both end in the same showError.
                    mView.showError();
                }
                break;
            case 9030:
                Result cover = (Result) msg.obj;
                // A null Result or payload leaves the covers shown as they were.
                if (cover != null && cover.getObj() != null) {
                    mView.updateSubDeviceCover((ArrayList<SubDeviceCoverBean>) cover.getObj());
                }
                break;
            case 2005:
                Result siren = (Result) msg.obj;
                // A payload that is not a Boolean, including a null Result, falls back to the
                // model's own siren state, so the view always gets a value.
                if (siren != null && siren.getObj() instanceof Boolean) {
                    mView.updateAlertSirenState((Boolean) siren.getObj());
                } else {
                    mView.updateAlertSirenState(mModel.isOpenAlertSiren());
                }
                break;
            case 2070:
                // The name is read again from the model, not from the message.
                mView.updateTitle(mModel.getDeviceName());
                break;
            case 2097:
                // Only a Boolean true counts as online; null or any other object shows the station
                // offline.
                mView.setStationOnline(Boolean.TRUE.equals(msg.obj));
                break;
            default:
                break;
        }
        return super.handleMessage(msg);
    }

    public String getDeviceName() {
        return mModel.getDeviceName();
    }

    public boolean isShare() {
        return mModel.isShare();
    }

    public boolean isDeviceOnline() {
        return mModel.inOnline();
    }

    public boolean isNvrDevice(String devId) {
        return mModel.isNVRDevice(devId);
    }

    public boolean isSupportMulti() {
        return mModel.isSupportMulti();
    }

    public String getSupportMulti() {
        return mModel.getSupportMulti();
    }

    public void getSubDevList(String devId) {
        mModel.getStationSubList(devId);
    }

    public void requestSubDeviceCoverPic(ArrayList<String> subDevIds) {
        // A null or empty list sends no request, so no 9030 follows.
        if (subDevIds != null && !subDevIds.isEmpty()) {
            mModel.requestSubDeviceCoverPic(subDevIds);
        }
    }

    public void registerSubDevListener(String devId, ISubDevListener listener) {
        mModel.registerListener(devId, listener);
    }

    public void unRegisterSubDevListener(String devId) {
        mModel.unRegisterListener(devId);
    }

    public boolean isSupportAlertSiren() {
        return mModel.isSupportAlertSiren();
    }

    public boolean isOpenAlertSiren() {
        return mModel.isOpenAlertSiren();
    }

    public void requestAlertSiren(boolean open) {
        mModel.requestAlertSiren(open);
    }

    /** A sub camera's settings open once its panel's theme is known. */
    public void gotoSubCameraPanelMoreActivity(String devId) {
        // onStart does nothing. The settings page opens only from onSuccess, so a load that never
        // succeeds opens nothing.
        mModel.loadSubCameraPanelConfig(devId, new CameraSettingThemeUtils.OnGetCameraUIConfigListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess() {
                mView.gotoCameraPanelMoreActivity(devId);
            }
        });
    }

    public void onResume() {
        mModel.onResume();
    }

    @Override
    public void onDestroy() {
        mModel.onDestroy();
        super.onDestroy();
    }
}

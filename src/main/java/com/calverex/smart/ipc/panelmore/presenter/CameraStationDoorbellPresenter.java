/*
 * Presents a single-switch list backed by DpListSettingModel, with the two message codes defined
 * here passed in at construction. A switch or progress change shows loading and is written with
 * resetDpValue. Either code then ends loading and redraws the rows from the model, and a send
 * result other than Boolean.TRUE also raises the failure toast.
 */
package com.calverex.smart.ipc.panelmore.presenter;

import android.content.Context;
import android.os.Message;

import com.calverex.smart.camera.base.view.IBaseListView;
import com.calverex.smart.camera.panelimpl.dialog.utils.CameraToastUtil;
import com.calverex.smart.ipc.camera.ui.R;
import com.calverex.smart.ipc.panelmore.model.DpListSettingModel;

/**
 * A base station's doorbell settings: its doorbell switch (dp base_station_doorbell). A change is
 * sent as the dp; the list is drawn again when the station reports it.
 */
public class CameraStationDoorbellPresenter extends BasePanelMorePresenter {

    /**
     * These values only have to match between the model constructor call below and the checks in
     * handleMessage.
     */
    private static final int MSG_UPDATED = 101;
    private static final int MSG_SENT = 102;

    private final Context mContext;
    private final IBaseListView mView;
    private final DpListSettingModel mModel;

    public CameraStationDoorbellPresenter(Context context, IBaseListView view, String devId) {
        super(context);
        mContext = context;
        mView = view;
        mModel = new DpListSettingModel(context, devId, mHandler, MSG_UPDATED, MSG_SENT) {
            {
                // Runs in the anonymous subclass's initializer after the parent constructor, so
                // the row is in the model before the first getListShowData.
                addSwitch("base_station_doorbell", R.string.ipc_doorbell_set);
            }
        };
        setmModel(mModel);
        mView.updateSettingList(mModel.getListShowData());
    }

    public void onClick(String id) {
    }

    public void onSwitched(String id, boolean isOpen) {
        mView.showLoading();
        mModel.resetDpValue(id, isOpen);
    }

    public void onProgressChanged(String id, int progress) {
        mView.showLoading();
        mModel.resetDpValue(id, progress);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Boolean.TRUE.equals is false for null or any non-Boolean object, so both are treated as
        // a failed send.
        if (msg.what == MSG_SENT && !Boolean.TRUE.equals(msg.obj)) {
            CameraToastUtil.shortToast(mContext, R.string.fail);
        }
        if (msg.what == MSG_SENT || msg.what == MSG_UPDATED) {
            mView.hideLoading();
            mView.updateSettingList(mModel.getListShowData());
        }
        return super.handleMessage(msg);
    }

    @Override
    public void onDestroy() {
        mModel.onDestroy();
        super.onDestroy();
    }
}

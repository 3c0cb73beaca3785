/*
 * Keeps six funcs in one list: five ReceiverRow entries, each tied to one receiver dp and shown
 * while the doorbell has that dp, and a common switch func for the receiver light. Rows are built
 * behind a leading spacer. Clicks and switches go to the func whose id equals the row id exactly,
 * and that func answers on mHandler. Pairing is published directly instead of through a func.
 */
package com.calverex.smart.ipc.panelmore.model;

import android.content.Context;

import com.calverex.smart.android.common.utils.SafeHandler;
import com.calverex.smart.camera.base.func.DevFunc;
import com.calverex.smart.camera.base.func.ICameraFunc;
import com.calverex.smart.camera.devicecontrol.operate.IPublishDpsCallback;
import com.calverex.smart.camera.panelimpl.base.devicecontrol.operate.DPModel;
import com.calverex.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.calverex.smart.camera.uiview.adapter.item.SpaceItem;
import com.calverex.smart.ipc.camera.ui.R;
import com.calverex.smart.ipc.panelmore.func.FuncCommonSwitchItem;

import java.util.ArrayList;
import java.util.List;

/**
 * A doorbell's indoor receiver over the doorbell's dps: pairing (ipc_dingdong_pair, click 1111),
 * volume (1112), call tone (1113), tone repeats (1114), quiet hours (1115) and the receiver's light
 * switch (1327/1328). The camera's reports of receiver dps redraw the list (1101).
 */
public class IndoorReceiverSetModel extends BasePanelMoreModel implements IIndoorReceiverSetModel {

    /**
     * List order is both the row order and the search order for operate.
     */
    private final List<ICameraFunc> mFuncs = new ArrayList<>();

    public IndoorReceiverSetModel(Context context, SafeHandler handler, String devId) {
        super(context, devId, handler);
        // The first argument goes to DevFunc's constructor; per the class note it is the message a
        // click on that row answers.
        mFuncs.add(new ReceiverRow(1111, DPModel.DP_INDOOR_RECEIVER_PAIR, R.string.ipc_receiver_connect));
        mFuncs.add(new ReceiverRow(1112, DPModel.DP_INDOOR_RECEIVER_VOL, R.string.ipc_receiver_vol));
        mFuncs.add(new ReceiverRow(1113, DPModel.DP_INDOOR_RECEIVER_BEEP, R.string.ipc_receiver_beep));
        mFuncs.add(new ReceiverRow(1114, DPModel.DP_INDOOR_RECEIVER_BEEP_CYCLE, R.string.ipc_receiver_beep_cycle));
        mFuncs.add(new ReceiverRow(1115, DPModel.DP_INDOOR_RECEIVER_DISTURB_SWITCH, R.string.ipc_receiver_disturb));
        // The only switch row; it is given the camera and the light dp code in both of its code
        // arguments.
        mFuncs.add(new FuncCommonSwitchItem(mMQTTCamera, R.string.ipc_receiver_light,
                DPModel.DP_INDOOR_RECEIVER_LIGHT, DPModel.DP_INDOOR_RECEIVER_LIGHT));
    }

    /** A row that opens a page or step for one receiver dp, shown while the doorbell has it. */
    private class ReceiverRow extends DevFunc {
        private final String dpCode;
        private final int nameResId;

        ReceiverRow(int msgClick, String dpCode, int nameResId) {
            super(msgClick);
            this.dpCode = dpCode;
            this.nameResId = nameResId;
        }

        @Override
        public String getId() {
            // The id is the dp code itself, so operate finds this row only when the incoming id
            // equals the code exactly.
            return dpCode;
        }

        @Override
        public int getNameResId() {
            return nameResId;
        }

        @Override
        public boolean isSupport() {
            // Support is read on each call, so the row appears or vanishes on the next list build.
            return mMQTTCamera != null && mMQTTCamera.querySupportByDPCode(dpCode);
        }
    }

    @Override
    public List<IDisplayableItem> getListShowData() {
        List<IDisplayableItem> data = new ArrayList<>();
        // The spacer always comes first, so the list is never empty, even without a camera.
        data.add(new SpaceItem());
        for (ICameraFunc func : mFuncs) {
            if (func.isSupport()) {
                data.addAll(func.getDisplayableItemClassType(mContext));
            }
        }
        return data;
    }

    private void operate(String id, ICameraFunc.OPERATE_TYPE type, boolean status) {
        for (ICameraFunc func : mFuncs) {
            // An exact match, not a prefix match; a null or unknown id reaches no func.
            if (func.getId().equals(id)) {
                func.onOperate(id, type, status, mHandler);
                return;
            }
        }
    }

    @Override
    public void onOperateClick(String id) {
        // Clicks always pass status false.
        operate(id, ICameraFunc.OPERATE_TYPE.CLICK, false);
    }

    @Override
    public void onOperateSwitch(String id, boolean isOpen) {
        operate(id, ICameraFunc.OPERATE_TYPE.SWITCH, isOpen);
    }

    @Override
    public void sendDingDongPair() {
        // With no camera nothing is published and no message is sent, so the presenter gets no
        // answer.
        if (mMQTTCamera == null) {
            return;
        }
        // Publishes true to the pair dp; the answer is 1101 on success and 1102 on failure, both
        // on mHandler.
        mMQTTCamera.publishDP(DPModel.DP_INDOOR_RECEIVER_PAIR, true, new IPublishDpsCallback() {
            @Override
            public void onPublishDpsSuccess() {
                mHandler.sendEmptyMessage(1101);
            }

            @Override
            public void onPublishDpsFail(String code, String msg) {
                mHandler.sendEmptyMessage(1102);
            }
        });
    }

    @Override
    public void onDeviceDpUpdate(String dpCode) {
        // Null codes are ignored. Any code with the ipc_receiver prefix counts, even one that no
        // row uses, and so does the pair dp.
        if (dpCode != null && (dpCode.startsWith("ipc_receiver") || DPModel.DP_INDOOR_RECEIVER_PAIR.equals(dpCode))) {
            mHandler.sendEmptyMessage(1101);
        }
    }
}

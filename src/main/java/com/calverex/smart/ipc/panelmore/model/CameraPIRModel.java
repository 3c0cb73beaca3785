/*
 * Builds the PIR level rows from the camera's pir_switch dp and turns the page's actions into
 * messages. getListShowData lists each PIRMode that the dp's schema range allows and checks the
 * one equal to the current value. A tapped row's id is parsed back into a number and sent to the
 * presenter as message 1000. choosePIRMode publishes a mode and answers on the handler it is
 * given, not on mHandler. Each method that uses mMQTTCamera checks it for null first.
 */
package com.calverex.smart.ipc.panelmore.model;

import android.content.Context;
import android.text.TextUtils;

import com.calverex.smart.android.common.utils.SafeHandler;
import com.calverex.smart.camera.base.func.ICameraFunc;
import com.calverex.smart.camera.base.utils.DelegateUtil;
import com.calverex.smart.camera.devicecontrol.mode.PIRMode;
import com.calverex.smart.camera.devicecontrol.operate.IPublishDpsCallback;
import com.calverex.smart.camera.devicecontrol.operate.dp.bean.EnumSchemaExBean;
import com.calverex.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.calverex.smart.camera.uiview.adapter.item.NormaItem;
import com.calverex.smart.camera.uiview.adapter.item.SpaceItem;
import com.calverex.smart.ipc.camera.ui.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The PIR page of a camera over its pir_switch dp. A tap on a row asks the
 * presenter (1000, the level's number) to send it.
 */
public class CameraPIRModel extends BasePanelMoreModel implements ICameraPIRModel {

    /**
     * The one dp code used here for the support check, schema, current value, publish and update
     * filter.
     */
    private static final String DP_PIR = "pir_switch";
    /**
     * Row id prefix: each row id is this plus the mode's dp value, and onOperate strips it again,
     * so both sides rely on the same prefix.
     */
    private static final String ID = "CameraPIR";

    /**
     * One list is reused by every getListShowData call, so a list handed out earlier is cleared
     * and refilled by the next call.
     */
    private final List<IDisplayableItem> mData = new ArrayList<>();

    public CameraPIRModel(Context context, SafeHandler handler, String devId) {
        super(context, devId, handler);
    }

    @Override
    public List<IDisplayableItem> getListShowData() {
        mData.clear();
        mData.add(new SpaceItem());
        // With no camera, or a camera without the dp, the page gets only the spacer row.
        if (mMQTTCamera == null || !mMQTTCamera.querySupportByDPCode(DP_PIR)) {
            return mData;
        }
        EnumSchemaExBean schema = mMQTTCamera.querySchemaPropertyByDPCode(DP_PIR, EnumSchemaExBean.class);
        String current = mMQTTCamera.queryValueByDPCode(DP_PIR, String.class);
        // Indexed by mode ordinal, so the labels must follow PIRMode's declaration order, and
        // there must be at least as many labels as modes.
        int[] names = {R.string.ipc_pir_close, R.string.ipc_pir_low, R.string.ipc_pir_mid, R.string.ipc_pir_high,
                R.string.ipc_pir_open};
        for (PIRMode mode : PIRMode.values()) {
            // With no schema or no range, every mode is listed; otherwise a mode whose dp value is
            // missing from the range is skipped.
            if (schema != null && schema.getRange() != null && !schema.getRange().contains(mode.getDpValue())) {
                continue;
            }
            // TextUtils.equals checks the row whose value equals the current dp value; a null
            // current value checks none.
            mData.add(DelegateUtil.generateCheckItem(ID + mode.getDpValue(), mContext.getString(names[mode.ordinal()]),
                    NormaItem.LOCATE.MIDDLE, TextUtils.equals(mode.getDpValue(), current)));
        }
        return mData;
    }

    @Override
    public void onOperate(String id, ICameraFunc.OPERATE_TYPE type, boolean status) {
        if (id != null && id.startsWith(ID)) {
            // Example: a mode with dp value 2 has row id CameraPIR2, so 2 is parsed and sent as
            // message 1000's obj. A suffix that is not an integer makes parseInt throw
            // NumberFormatException.
            mHandler.sendMessage(mHandler.obtainMessage(1000, Integer.parseInt(id.substring(ID.length()))));
        }
    }

    @Override
    public void choosePIRMode(PIRMode mode, final SafeHandler handler) {
        // With no camera the failure message goes out at once on the caller's handler, and nothing
        // is published.
        if (mMQTTCamera == null) {
            handler.sendEmptyMessage(1102);
            return;
        }
        mMQTTCamera.publishDP(DP_PIR, mode.getDpValue(), new IPublishDpsCallback() {
            @Override
            public void onPublishDpsSuccess() {
                handler.sendEmptyMessage(1101);
            }

            @Override
            public void onPublishDpsFail(String errorCode, String errorMsg) {
                handler.sendEmptyMessage(1102);
            }
        });
    }

    @Override
    public void onDeviceDpUpdate(String dpCode) {
        if (DP_PIR.equals(dpCode)) {
            // Reports of any other dp are ignored here.
            mHandler.sendEmptyMessage(1102);
        }
    }
}

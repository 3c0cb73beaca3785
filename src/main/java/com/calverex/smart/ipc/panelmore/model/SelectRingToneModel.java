/*
 * Offers the ring tones from the ring_tone dp's range. When a camera manager exists, the
 * constructor builds one enum-choice func for that dp. The list shows that func's items only when
 * it reports support. An operation whose id starts with the func's id is handed to the func with
 * the handler, and the func posts the send result. A camera report of ring_tone posts 1327 so the
 * page redraws.
 */
package com.calverex.smart.ipc.panelmore.model;

import android.content.Context;

import com.calverex.smart.android.common.utils.SafeHandler;
import com.calverex.smart.camera.base.func.ICameraFunc;
import com.calverex.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.calverex.smart.ipc.camera.ui.R;
import com.calverex.smart.ipc.panelmore.func.FuncCommonEnumChooseSubItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The ring tones of a doorbell's indoor unit (the ring_tone dp's range): a choice is sent (1327
 * sent, 1328 failed); the camera's report of the dp asks for the list again (1327).
 */
public class SelectRingToneModel extends BasePanelMoreModel {

    /**
     * Null when there was no camera manager at construction; the list is then empty and operations
     * are ignored.
     */
    private final ICameraFunc mFunc;

    public SelectRingToneModel(Context context, String devId, SafeHandler handler) {
        super(context, devId, handler);
        FuncCommonEnumChooseSubItem func = null;
        if (mMQTTCamera != null) {
            // The func gets an empty map and a localised label prefix; the unit is set empty just
            // after.
            func = new FuncCommonEnumChooseSubItem(mMQTTCamera, RingToneSettingModel.DP_RING_TONE,
                    new HashMap<>(), context.getString(R.string.ipc_ring_tone_prefix));
            func.setValueUnit("");
        }
        // Assigned once from the local, so the field can stay final whether or not a func was
        // built.
        mFunc = func;
    }

    public List<IDisplayableItem> getListShowData() {
        List<IDisplayableItem> data = new ArrayList<>();
        if (mFunc != null && mFunc.isSupport()) {
            data.addAll(mFunc.getDisplayableItemClassType(mContext));
        }
        return data;
    }

    public void onOperate(String id, ICameraFunc.OPERATE_TYPE type, boolean status) {
        // Item ids start with the func's id, so a prefix match routes them; a null id is ignored.
        if (mFunc != null && id != null && id.startsWith(mFunc.getId())) {
            mFunc.onOperate(id, type, status, mHandler);
        }
    }

    @Override
    public void onDeviceDpUpdate(String dpCode) {
        if (RingToneSettingModel.DP_RING_TONE.equals(dpCode)) {
            // Uses the same code as a successful send, so the page handles both by redrawing.
            mHandler.sendEmptyMessage(1327);
        }
    }
}

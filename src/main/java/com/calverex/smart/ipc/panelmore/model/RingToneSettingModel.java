/*
 * Builds the ring-tone page on the shared dp list. The list adds a ring-volume slider, and a tone
 * row is put at the top whenever the camera supports the ring_tone dp. A click on that row posts
 * 101 so the page can open the tone choice. Reports of ring_tone post the list refresh, and every
 * other dp goes to the base handling.
 */
package com.calverex.smart.ipc.panelmore.model;

import android.content.Context;
import android.text.TextUtils;

import com.calverex.smart.android.common.utils.SafeHandler;
import com.calverex.smart.camera.base.utils.DelegateUtil;
import com.calverex.smart.camera.uiview.adapter.item.CheckClickItem;
import com.calverex.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.calverex.smart.camera.uiview.adapter.item.NormaItem;
import com.calverex.smart.ipc.camera.ui.R;

import java.util.List;

/**
 * The ring tone of a doorbell's indoor unit: the tone row (a click opens the choice, 101) and the
 * ring volume. 102 asks for the list again, 103 carries whether a change was sent.
 */
public class RingToneSettingModel extends DpListSettingModel {

    /**
     * Package-visible so the tone-choice model uses the same dp code.
     */
    static final String DP_RING_TONE = "ring_tone";

    public RingToneSettingModel(Context context, String devId, SafeHandler handler) {
        // 102 and 103 go to the base as its refresh and send-result codes, which keeps 101 free
        // for the tone click.
        super(context, devId, handler, 102, 103);
        addSlider("ring_volume", R.string.ipc_ring_volume);
    }

    @Override
    public List<IDisplayableItem> getListShowData() {
        List<IDisplayableItem> data = super.getListShowData();
        // The row is added only when the camera supports ring_tone. It is inserted at index 0, so
        // it comes before the base's rows.
        if (mMQTTCamera != null && mMQTTCamera.querySupportByDPCode(DP_RING_TONE)) {
            Object tone = mMQTTCamera.queryValueByDPCode(DP_RING_TONE, Object.class);
            data.add(0, DelegateUtil.generateCheckClickItem(DP_RING_TONE, mContext.getString(R.string.ipc_settings_ring_tune_select),
                    tone == null ? "" : String.valueOf(tone), NormaItem.LOCATE.SINGLE, CheckClickItem.CHECK_STATUS.NONE, true));
        }
        return data;
    }

    public void onClick(String id) {
        if (TextUtils.equals(id, DP_RING_TONE)) {
            mHandler.sendEmptyMessage(101);
        }
    }

    @Override
    public void onDeviceDpUpdate(String dpCode) {
        // A ring_tone report posts the same refresh code given to the base; every other dp is left
        // to the base.
        if (DP_RING_TONE.equals(dpCode)) {
            mHandler.sendEmptyMessage(102);
        } else {
            super.onDeviceDpUpdate(dpCode);
        }
    }
}

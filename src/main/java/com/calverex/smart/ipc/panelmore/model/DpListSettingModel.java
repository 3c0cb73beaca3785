package com.calverex.smart.ipc.panelmore.model;

import android.content.Context;

import com.calverex.smart.android.common.utils.SafeHandler;
import com.calverex.smart.camera.base.utils.DelegateUtil;
import com.calverex.smart.camera.base.utils.MessageUtil;
import com.calverex.smart.camera.devicecontrol.operate.IPublishDpsCallback;
import com.calverex.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.calverex.smart.camera.uiview.adapter.item.NormaItem;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A settings page over a few of the camera's dps: a switch row for each boolean dp and a slider
 * row for each value dp the camera has, in the order given; a row's id is its dp code. A change is
 * sent as the dp (the answer {@code msgSent} carries whether it was sent); the camera's report of
 * one of these dps asks for the list again ({@code msgUpdated}).
 */
public abstract class DpListSettingModel extends BasePanelMoreModel {

    private final Map<String, Integer> switchDps = new LinkedHashMap<>();
    private final Map<String, Integer> sliderDps = new LinkedHashMap<>();
    private final int msgUpdated;
    private final int msgSent;

    public DpListSettingModel(Context context, String devId, SafeHandler handler, int msgUpdated, int msgSent) {
        super(context, devId, handler);
        this.msgUpdated = msgUpdated;
        this.msgSent = msgSent;
    }

    protected void addSwitch(String dpCode, int nameResId) {
        switchDps.put(dpCode, nameResId);
    }

    protected void addSlider(String dpCode, int nameResId) {
        sliderDps.put(dpCode, nameResId);
    }

    public List<IDisplayableItem> getListShowData() {
        List<IDisplayableItem> data = new ArrayList<>();
        if (mMQTTCamera == null) {
            return data;
        }
        for (Map.Entry<String, Integer> dp : switchDps.entrySet()) {
            if (mMQTTCamera.querySupportByDPCode(dp.getKey())) {
                data.add(DelegateUtil.generateSwitchItem(dp.getKey(), mContext.getString(dp.getValue()),
                        NormaItem.LOCATE.SINGLE, Boolean.TRUE.equals(mMQTTCamera.queryValueByDPCode(dp.getKey(), Boolean.class))));
            }
        }
        for (Map.Entry<String, Integer> dp : sliderDps.entrySet()) {
            if (mMQTTCamera.querySupportByDPCode(dp.getKey())) {
                Integer value = mMQTTCamera.queryValueByDPCode(dp.getKey(), Integer.class);
                data.add(DelegateUtil.generateSeekBarWithTitleItem(dp.getKey(), mContext.getString(dp.getValue()),
                        value == null ? 0 : value));
            }
        }
        return data;
    }

    public void resetDpValue(String dpCode, Object value) {
        if (mMQTTCamera == null) {
            mHandler.sendMessage(MessageUtil.getMessage(msgSent, false));
            return;
        }
        mMQTTCamera.publishDP(dpCode, value, new IPublishDpsCallback() {
            @Override
            public void onPublishDpsSuccess() {
                mHandler.sendMessage(MessageUtil.getMessage(msgSent, true));
            }

            @Override
            public void onPublishDpsFail(String code, String msg) {
                mHandler.sendMessage(MessageUtil.getMessage(msgSent, false));
            }
        });
    }

    @Override
    public void onDeviceDpUpdate(String dpCode) {
        if (switchDps.containsKey(dpCode) || sliderDps.containsKey(dpCode)) {
            mHandler.sendEmptyMessage(msgUpdated);
        }
    }
}

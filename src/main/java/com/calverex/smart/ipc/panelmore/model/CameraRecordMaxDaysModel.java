package com.calverex.smart.ipc.panelmore.model;

import android.content.Context;

import com.calverex.smart.android.common.utils.SafeHandler;
import com.calverex.smart.android.device.bean.ValueSchemaBean;
import com.calverex.smart.camera.base.utils.MessageUtil;
import com.calverex.smart.camera.devicecontrol.operate.IPublishDpsCallback;
import com.calverex.smart.ipc.camera.ui.R;

/**
 * The days a camera keeps its recordings, over its value dp ipc_max_record (range and step from
 * the dp's schema): a new count is sent; the camera's report of the dp redraws the page (1203); a
 * failure asks for a toast (1000001 with the text in arg1).
 */
public class CameraRecordMaxDaysModel extends BasePanelMoreModel implements ICameraRecordMaxDaysModel {

    private static final String DP_RECORD_MAX_DAYS = "ipc_max_record";

    public CameraRecordMaxDaysModel(Context context, String devId, SafeHandler handler) {
        super(context, devId, handler);
    }

    @Override
    public boolean isSupportRecordMaxDays() {
        return mMQTTCamera != null && mMQTTCamera.querySupportByDPCode(DP_RECORD_MAX_DAYS);
    }

    @Override
    public int getRecordMaxDaysProgress() {
        Integer days = mMQTTCamera == null ? null : mMQTTCamera.queryValueByDPCode(DP_RECORD_MAX_DAYS, Integer.class);
        return days == null ? 0 : days;
    }

    @Override
    public void setRecordMaxDaysProgress(int days) {
        mMQTTCamera.publishDP(DP_RECORD_MAX_DAYS, days, new IPublishDpsCallback() {
            @Override
            public void onPublishDpsSuccess() {
            }

            @Override
            public void onPublishDpsFail(String errorCode, String errorMsg) {
                mHandler.sendMessage(MessageUtil.getMessage(1000001, R.string.fail));
            }
        });
    }

    @Override
    public ValueSchemaBean getRecordMaxDaysConfig() {
        ValueSchemaBean bean = mMQTTCamera == null ? null
                : mMQTTCamera.querySchemaPropertyByDPCode(DP_RECORD_MAX_DAYS, ValueSchemaBean.class);
        return bean == null ? new ValueSchemaBean() : bean;
    }

    @Override
    public void onDeviceDpUpdate(String dpCode) {
        if (DP_RECORD_MAX_DAYS.equals(dpCode)) {
            mHandler.sendEmptyMessage(1203);
        }
    }
}

package com.calverex.smart.ipc.panelmore.model;

import android.content.Context;

import com.calverex.smart.android.common.utils.SafeHandler;
import com.calverex.smart.android.device.bean.ValueSchemaBean;
import com.calverex.smart.camera.devicecontrol.IThingMqttCameraDeviceManager;
import com.calverex.smart.camera.devicecontrol.operate.IPublishDpsCallback;

/**
 * A settings page over some of the camera's dps, read and sent one by one: whether the camera has
 * a dp, its reported value, a value dp's range, step and unit from its schema. A value sent answers
 * 1327 (sent) or 1328 (failed); the camera's report of any dp asks for a redraw (1203).
 */
public class ValueDpSettingModel extends BasePanelMoreModel {

    public ValueDpSettingModel(Context context, String devId, SafeHandler handler) {
        super(context, devId, handler);
    }

    public IThingMqttCameraDeviceManager getMQTTCamera() {
        return mMQTTCamera;
    }

    public boolean isSupport(String dpCode) {
        return mMQTTCamera != null && mMQTTCamera.querySupportByDPCode(dpCode);
    }

    public <T> T getValue(String dpCode, Class<T> type) {
        return mMQTTCamera == null ? null : mMQTTCamera.queryValueByDPCode(dpCode, type);
    }

    public int getIntValue(String dpCode) {
        Integer value = getValue(dpCode, Integer.class);
        return value == null ? 0 : value;
    }

    private ValueSchemaBean schema(String dpCode) {
        ValueSchemaBean bean = mMQTTCamera == null ? null : mMQTTCamera.querySchemaPropertyByDPCode(dpCode, ValueSchemaBean.class);
        return bean == null ? new ValueSchemaBean() : bean;
    }

    /** The dp's {min, max}; a schema without a range gives 0..100. */
    public int[] getRange(String dpCode) {
        ValueSchemaBean bean = schema(dpCode);
        return bean.getMax() > bean.getMin() ? new int[]{bean.getMin(), bean.getMax()} : new int[]{0, 100};
    }

    public int getStep(String dpCode) {
        int step = schema(dpCode).getStep();
        return step > 0 ? step : 1;
    }

    public String getUnit(String dpCode) {
        return schema(dpCode).unit;
    }

    public void publish(String dpCode, Object value) {
        if (mMQTTCamera == null) {
            mHandler.sendEmptyMessage(1328);
            return;
        }
        mMQTTCamera.publishDP(dpCode, value, new IPublishDpsCallback() {
            @Override
            public void onPublishDpsSuccess() {
                mHandler.sendEmptyMessage(1327);
            }

            @Override
            public void onPublishDpsFail(String errorCode, String errorMsg) {
                mHandler.sendEmptyMessage(1328);
            }
        });
    }

    @Override
    public void onDeviceDpUpdate(String dpCode) {
        mHandler.sendEmptyMessage(1203);
    }
}

/*
 * Builds a seek-bar setting row for the "call_miss_timeout" data point and publishes the value the
 * user picks back to the device. The row is offered only when the constructor flag is set and the
 * "leave_message" data point currently reads true. The seek bar's position comes from the device
 * value, and its range, step and unit come from the data point's value schema. A seek on the row
 * publishes the new progress and reports the result to the caller's handler as message 102 on
 * success or 103 on failure.
 */
package com.calverex.smart.ipc.panelmore.func;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.calverex.smart.android.device.bean.ValueSchemaBean;
import com.calverex.smart.camera.base.func.ICameraFunc;
import com.calverex.smart.camera.base.utils.DelegateUtil;
import com.calverex.smart.camera.devicecontrol.IThingMqttCameraDeviceManager;
import com.calverex.smart.camera.devicecontrol.operate.IPublishDpsCallback;
import com.calverex.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.calverex.smart.camera.uiview.adapter.item.SeekBarWithTitleItem;
import com.calverex.smart.ipc.camera.ui.R;

import java.util.ArrayList;
import java.util.List;

public class CallMissTimeoutFun extends DpFunc {

    private final boolean isSupport;

    public CallMissTimeoutFun(IThingMqttCameraDeviceManager iThingSmartCamera, boolean isSupport) {
        super(iThingSmartCamera);
        this.isSupport = isSupport;
    }

    @Override
    String getDescribe(Context context) {
        return context.getString(R.string.doorbell_overtime_play_vmsg_thold);
    }

    @Override
    Object getCurrentValue() {
        return mIThingSmartCamera.queryValueByDPCode("call_miss_timeout", Integer.class);
    }

    @Override
    public String getId() {
        return "CallMissTimeoutFun";
    }

    @Override
    public int getNameResId() {
        return 0;
    }

    @Override
    public boolean isSupport() {
        // Boolean.TRUE.equals makes a missing (null) "leave_message" value count as unsupported
        // instead of failing on unboxing.
        return isSupport && Boolean.TRUE.equals(mIThingSmartCamera.queryValueByDPCode("leave_message", Boolean.class));
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        List<IDisplayableItem> dataList = new ArrayList();
        Object currentValue = getCurrentValue();
        // An empty or absent value returns an empty list, so no row is shown rather than a seek
        // bar at a made-up position.
        if (mIThingSmartCamera == null || currentValue == null || TextUtils.equals("", "" + currentValue)) {
            return dataList;
        }
        try {
            // The value goes through text and is parsed, so an Integer 30 becomes "30" and then
            // 30. A non-numeric value throws and is caught below, and the list stays empty because
            // the add comes after this call.
            SeekBarWithTitleItem item = DelegateUtil.generateSeekBarWithTitleItem(getId(),
                    getDescribe(context),
                    context.getResources().getString(R.string.doorbell_overtime_play_vmsg_desc),
                    Integer.parseInt("" + currentValue));
            ValueSchemaBean valueSchemaBean = mIThingSmartCamera.querySchemaPropertyByDPCode("call_miss_timeout", ValueSchemaBean.class);
            if (valueSchemaBean != null) {
                // Without a schema the item keeps whatever range the helper gave it. With a
                // schema, a blank unit falls back to seconds ("s").
                String unit = TextUtils.isEmpty(valueSchemaBean.unit) ? "s" : valueSchemaBean.unit;
                item.setMax(valueSchemaBean.getMax());
                item.setMin(valueSchemaBean.getMin());
                item.setStep(valueSchemaBean.getStep());
                item.setShowMaxMin(false);
                item.setUnit(unit);
            }
            dataList.add(item);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dataList;
    }

    /**
     * Switch-style operations have no effect on this row.
     */
    @Override
    public void onOperate(String id, ICameraFunc.OPERATE_TYPE type, boolean status, Handler handler) {

    }

    @Override
    public void onOperate(String id, ICameraFunc.OPERATE_TYPE type, int progress, Handler handler) {
        // The base implementation does nothing. Only a SEEK publishes, so other operation types on
        // this row are ignored.
        super.onOperate(id, type, progress, handler);
        if (type == ICameraFunc.OPERATE_TYPE.SEEK) {
            mIThingSmartCamera.publishDP("call_miss_timeout", progress, new IPublishDpsCallback() {
                @Override
                public void onPublishDpsSuccess() {
                    handler.sendEmptyMessage(102);
                }

                @Override
                public void onPublishDpsFail(String errorCode, String errorMsg) {
                    handler.sendEmptyMessage(103);
                }
            });
        }
    }
}

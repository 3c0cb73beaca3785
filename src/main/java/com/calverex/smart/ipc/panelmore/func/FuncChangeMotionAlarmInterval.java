/*
 * Lists the enum values of the motion_interval data point as single-choice rows labelled in
 * minutes and publishes the chosen value back to the device. The choices come from the range in
 * the DP's enum schema. The checked row is the one whose text equals the current DP value read
 * through getCurrentValue. Row ids are getId() followed by the raw value, so onOperate recovers
 * the value by cutting off that prefix. It publishes that value as a string and posts 1101 or 1102
 * to the Handler.
 */
package com.calverex.smart.ipc.panelmore.func;

import android.content.Context;
import android.os.Handler;

import com.calverex.smart.camera.base.func.ICameraFunc;
import com.calverex.smart.camera.base.utils.DelegateUtil;
import com.calverex.smart.camera.devicecontrol.IThingMqttCameraDeviceManager;
import com.calverex.smart.camera.devicecontrol.operate.IPublishDpsCallback;
import com.calverex.smart.camera.devicecontrol.operate.dp.bean.EnumSchemaExBean;
import com.calverex.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.calverex.smart.camera.uiview.adapter.item.NormaItem;
import com.calverex.smart.camera.uiview.adapter.item.SpaceItem;
import com.calverex.smart.ipc.camera.ui.R;

import java.util.ArrayList;
import java.util.List;

public class FuncChangeMotionAlarmInterval extends DpFunc {

    public FuncChangeMotionAlarmInterval(IThingMqttCameraDeviceManager mThingSmartCamera) {
        super(mThingSmartCamera);
    }

    @Override
    public String getId() {
        return "FuncChangeMotionAlarmInterval";
    }

    @Override
    public int getNameResId() {
        return 0;
    }

    @Override
    public boolean isSupport() {
        return mIThingSmartCamera.querySupportByDPCode("motion_interval");
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        List<IDisplayableItem> dataList = new ArrayList<>();
        // The spacer is added first, so the list holds this one item even when there is no schema
        // or the range is empty.
        dataList.add(new SpaceItem());
        String minute = context.getString(R.string.ipc_motion_time_unit);
        String minetes = context.getString(R.string.ipc_motion_time_unit_mins);
        EnumSchemaExBean enumSchemaExBean = mIThingSmartCamera.querySchemaPropertyByDPCode("motion_interval", EnumSchemaExBean.class);
        if (enumSchemaExBean != null) {
            List<String> rangeList = enumSchemaExBean.getRange();
            if (rangeList != null && rangeList.size() > 0) {
                // Each element is taken as Object and turned into text with String.valueOf, so the
                // label, the id and the comparison all use the value's string form.
                for (Object range : rangeList) {
                    String value = String.valueOf(range);
                    String minuteString = minute;
                    // Only the value "1" keeps the singular unit; every other value, including
                    // "0", gets the plural one.
                    if (!"1".equals(value)) {
                        minuteString = minetes;
                    }
                    // For range value "5" the id is "FuncChangeMotionAlarmInterval5" and the label
                    // is "5" plus the plural unit string. getCurrentValue runs once per row, so
                    // each row makes its own DP read.
                    IDisplayableItem item = DelegateUtil.generateCheckItem(getId() + value, value + minuteString, NormaItem.LOCATE.MIDDLE, value.equals(getCurrentValue()));
                    dataList.add(item);
                }
            }
        }
        return dataList;
    }

    @Override
    public void onOperate(String id, ICameraFunc.OPERATE_TYPE operateType, boolean isChecked, final Handler handler) {
        // For the id "FuncChangeMotionAlarmInterval5" this yields "5", which is sent unchanged as
        // the DP value.
        String value = id.substring(getId().length());
        if (mIThingSmartCamera != null) {
            mIThingSmartCamera.publishDP("motion_interval", value, new IPublishDpsCallback() {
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
    }


    @Override
    public String getDescribe(Context context) {
        return context.getString(R.string.ipc_motion_sensitivity_settings_tips);
    }

    @Override
    Object getCurrentValue() {
        // The value is read as a String so that it compares with equals against the text form of
        // the range values.
        return mIThingSmartCamera.queryValueByDPCode("motion_interval", String.class);
    }
}

/*
 * Lists each allowed leave-message length as a checkable row and publishes the one the user picks.
 * The allowed values come from the enum schema of the "leave_message_length" data point, and the
 * current value comes from the data point itself; the row whose value matches is shown checked.
 * Each row's id carries its value, and onOperate recovers that value from the id to publish it.
 * The result is reported to the handler as 102 on success or 103 on failure.
 */
package com.calverex.smart.ipc.panelmore.func;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.calverex.smart.camera.base.func.ICameraFunc;
import com.calverex.smart.camera.base.utils.DelegateUtil;
import com.calverex.smart.camera.devicecontrol.IThingMqttCameraDeviceManager;
import com.calverex.smart.camera.devicecontrol.operate.IPublishDpsCallback;
import com.calverex.smart.camera.devicecontrol.operate.dp.bean.EnumSchemaExBean;
import com.calverex.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.calverex.smart.camera.uiview.adapter.item.NormaItem;

import java.util.ArrayList;
import java.util.List;

public class DoorbellLengthFun extends DpFunc {

    /**
     * Set to the same manager that is passed to the base constructor, so reads and publishes here
     * reach the same device as in DpFunc.
     */
    protected IThingMqttCameraDeviceManager mIThingSmartCamera;

    public DoorbellLengthFun(IThingMqttCameraDeviceManager iThingSmartCamera) {
        super(iThingSmartCamera);
        this.mIThingSmartCamera = iThingSmartCamera;
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        List<IDisplayableItem> dataList = new ArrayList<IDisplayableItem>();

        EnumSchemaExBean enumSchemaExBean = mIThingSmartCamera.querySchemaPropertyByDPCode("leave_message_length", EnumSchemaExBean.class);
        // No schema or no range gives an empty list, so nothing is shown.
        if (enumSchemaExBean != null && enumSchemaExBean.getRange() != null) {
            List<String> listModes = enumSchemaExBean.getRange();
            if (listModes != null && listModes.size() > 0) {

                String value = (String) getCurrentValue();
                for (int i = 0; i < listModes.size(); i++) {
                    String mode = listModes.get(i);
                    // For a range entry "10", the row id is "leave_message_length10", its title is
                    // "10s", and it is checked only when the current value equals "10". A null
                    // current value checks no row.
                    IDisplayableItem item = DelegateUtil.generateCheckItem(getId() + mode, mode + "s", NormaItem.LOCATE.MIDDLE, TextUtils.equals(mode, value));
                    dataList.add(item);
                }
            }

        }

        return dataList;
    }

    @Override
    public void onOperate(String id, ICameraFunc.OPERATE_TYPE type, boolean status, final Handler handler) {
        // item ids are the function id followed by the selected range value
        String value = id.substring(getId().length());
        // For id "leave_message_length10" the text after the prefix is "10", and that string is
        // published. Type and status are not consulted, so any operation on a row selects its
        // value.
        mIThingSmartCamera.publishDP("leave_message_length", value, new IPublishDpsCallback() {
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

    @Override
    public String getId() {
        return "leave_message_length";
    }

    @Override
    public int getNameResId() {
        return 0;
    }

    @Override
    public boolean isSupport() {
        // Offered unconditionally; no data point support is checked here.
        return true;
    }

    @Override
    String getDescribe(Context context) {
        // No description is used because each row carries its own title.
        return null;
    }

    @Override
    Object getCurrentValue() {
        return mIThingSmartCamera.queryValueByDPCode("leave_message_length", String.class);
    }
}

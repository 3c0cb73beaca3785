/*
 * Shows a single switch row bound to the "leave_message" data point and publishes the new state
 * when the switch is toggled. The row's title and subtitle come from resource ids set through the
 * two setters. Both setters must be called before the row is built, because both ids start at 0
 * and 0 is not a valid string resource for Context.getString. Publish success is sent to the
 * handler as 102 and failure as 103.
 */
package com.calverex.smart.ipc.panelmore.func;

import android.content.Context;
import android.os.Handler;

import com.calverex.smart.camera.base.func.ICameraFunc;
import com.calverex.smart.camera.base.utils.DelegateUtil;
import com.calverex.smart.camera.devicecontrol.IThingMqttCameraDeviceManager;
import com.calverex.smart.camera.devicecontrol.operate.IPublishDpsCallback;
import com.calverex.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.calverex.smart.camera.uiview.adapter.item.NormaItem;

import java.util.ArrayList;
import java.util.List;

public class DoorbellMessageSwitchFun extends DpFunc {

    private final boolean isSupport;

    /**
     * Title resource used by getDescribe; it is separate from getNameResId, which returns 0.
     */
    private int nameResId;
    private int descResId;

    public DoorbellMessageSwitchFun(IThingMqttCameraDeviceManager iThingSmartCamera, boolean isSupport) {
        super(iThingSmartCamera);
        this.isSupport = isSupport;
    }

    public void setNameResId(int nameResId) {
        this.nameResId = nameResId;
    }


    public void setDescResId(int descResId) {
        this.descResId = descResId;
    }

    @Override
    String getDescribe(Context context) {
        return context.getString(nameResId);
    }

    @Override
    Object getCurrentValue() {
        // Not used when the row is built, because the switch state is read straight from the data
        // point.
        return "";
    }

    @Override
    public String getId() {
        return "DoorbellMessageSwitchFun";
    }

    @Override
    public int getNameResId() {
        return 0;
    }

    @Override
    public boolean isSupport() {
        // Depends only on the constructor flag and not on the current switch state, so the row
        // stays visible when leave messages are off.
        return isSupport;
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        List<IDisplayableItem> dataList = new ArrayList<>();
        // A null or false "leave_message" value shows the switch as off.
        IDisplayableItem item = DelegateUtil.generateSwitchSubItem(getId(), getDescribe(context), context.getString(descResId), NormaItem.LOCATE.SINGLE,
                Boolean.TRUE.equals(mIThingSmartCamera.queryValueByDPCode("leave_message", Boolean.class)));
        dataList.add(item);
        return dataList;
    }

    @Override
    public void onOperate(String id, ICameraFunc.OPERATE_TYPE type, boolean status, final Handler handler) {
        // Only SWITCH operations publish, and status is sent as the new "leave_message" value.
        if (type == ICameraFunc.OPERATE_TYPE.SWITCH) {
            mIThingSmartCamera.publishDP("leave_message", status, new IPublishDpsCallback() {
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

/*
 * Adds a click-through row for the visitor message duration, whose subtitle shows the current
 * "leave_message_length" value in seconds. The row appears only when the constructor flag is set
 * and the "leave_message" data point reads true. Its click message is passed up to DevFunc.
 */
package com.calverex.smart.ipc.panelmore.func;

import android.content.Context;

import com.calverex.smart.camera.base.func.DevFunc;
import com.calverex.smart.camera.base.utils.DelegateUtil;
import com.calverex.smart.camera.devicecontrol.IThingMqttCameraDeviceManager;
import com.calverex.smart.camera.uiview.adapter.item.CheckClickItem;
import com.calverex.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.calverex.smart.camera.uiview.adapter.item.NormaItem;
import com.calverex.smart.ipc.camera.ui.R;

import java.util.ArrayList;
import java.util.List;

public class DoorbellMessageLengthFun extends DevFunc {
    private IThingMqttCameraDeviceManager mThingCamera;
    private boolean isSupport;

    public DoorbellMessageLengthFun(IThingMqttCameraDeviceManager iThingSmartCamera, int mMsgClick, boolean isSupport) {
        super(mMsgClick);
        mThingCamera = iThingSmartCamera;
        this.isSupport = isSupport;
    }

    @Override
    public boolean isSupport() {
        // A null "leave_message" value counts as false and hides the row.
        return isSupport && Boolean.TRUE.equals(mThingCamera.queryValueByDPCode("leave_message", Boolean.class));
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        List<IDisplayableItem> dataList = new ArrayList<IDisplayableItem>();
        String subTitle = mThingCamera.queryValueByDPCode("leave_message_length", String.class);
        // A stored value "20" shows as "20s". An absent value shows an empty subtitle instead of
        // the text "nulls".
        IDisplayableItem item = DelegateUtil.generateCheckClickItem(getId(), context.getString(getNameResId()), subTitle == null ? "" : subTitle + "s", NormaItem.LOCATE.MIDDLE, CheckClickItem.CHECK_STATUS.NONE, true);
        dataList.add(item);
        return dataList;
    }

    @Override
    public int getNameResId() {
        return R.string.doorbell_visitor_vmsg_duration;
    }

    @Override
    public String dynamicTypeName() {
        // Returns a literal key rather than a DynamicSettingItemName entry.
        return "camerasetting_doorbell_message_length";
    }
}

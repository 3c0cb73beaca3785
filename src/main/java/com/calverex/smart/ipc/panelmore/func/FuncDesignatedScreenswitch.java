/*
 * Produces one or two rows from the area dp: the switch always, plus the area row while the dp
 * reads true. Operations are routed by id. The area row's id only posts the area page code, and a
 * switch toggle publishes the dp with the base class callback. Support needs both the dp and
 * motion_switch being true, so turning motion off drops these rows the next time support is
 * checked.
 */
package com.calverex.smart.ipc.panelmore.func;

import android.content.Context;
import android.os.Handler;

import com.calverex.smart.camera.base.func.ICameraFunc;
import com.calverex.smart.camera.base.utils.DelegateUtil;
import com.calverex.smart.camera.devicecontrol.IThingMqttCameraDeviceManager;
import com.calverex.smart.camera.uiview.adapter.item.CheckClickItem;
import com.calverex.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.calverex.smart.camera.uiview.adapter.item.NormaItem;
import com.calverex.smart.ipc.camera.ui.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Motion detection in a designated area (dp motion_area_switch): the switch (sent, it answers
 * 1677, failed 1691) and, while it is on, the area row that opens the area page (1683). Shown while
 * motion detection is on.
 */
public class FuncDesignatedScreenswitch extends DpFunc {

    private static final String DP = "motion_area_switch";
    /**
     * A separate id, so a click on the area row can be told apart from the switch in onOperate.
     */
    private static final String AREA_ID = "FuncDesignatedScreenswitch_area";

    public FuncDesignatedScreenswitch(IThingMqttCameraDeviceManager iThingSmartCamera) {
        super(1677, 1691, iThingSmartCamera);
    }

    @Override
    public String getId() {
        return "FuncDesignatedScreenswitch";
    }

    @Override
    public int getNameResId() {
        return R.string.ipc_settings_designated_area;
    }

    @Override
    public boolean isSupport() {
        // For example, if the dp is reported but motion_switch is false or null, the result is
        // false; both conditions must hold.
        return mIThingSmartCamera != null && mIThingSmartCamera.querySupportByDPCode(DP)
                && Boolean.TRUE.equals(mIThingSmartCamera.queryValueByDPCode("motion_switch", Boolean.class));
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        List<IDisplayableItem> dataList = new ArrayList<>();
        boolean open = Boolean.TRUE.equals(getCurrentValue());
        dataList.add(DelegateUtil.generateSwitchItem(getId(), getDescribe(context), NormaItem.LOCATE.MIDDLE, open));
        // The area row follows the current value, so after the switch is turned on, the row
        // appears only once the list is rebuilt with the new value.
        if (open) {
            dataList.add(DelegateUtil.generateCheckClickItem(AREA_ID, context.getString(R.string.ipc_settings_designated_area_set), "",
                    NormaItem.LOCATE.MIDDLE, CheckClickItem.CHECK_STATUS.NONE, true));
        }
        return dataList;
    }

    @Override
    public void onOperate(String id, ICameraFunc.OPERATE_TYPE type, boolean status, Handler handler) {
        // Checked first, so a click on the area row never publishes, whatever its operation type.
        if (AREA_ID.equals(id)) {
            handler.sendEmptyMessage(1683);
        } else if (type == ICameraFunc.OPERATE_TYPE.SWITCH && mIThingSmartCamera != null) {
            mIThingSmartCamera.publishDP(DP, status, genCommonCallBack(handler));
        }
    }

    @Override
    String getDescribe(Context context) {
        return context.getString(getNameResId());
    }

    @Override
    Object getCurrentValue() {
        return mIThingSmartCamera == null ? null : mIThingSmartCamera.queryValueByDPCode(DP, Boolean.class);
    }
}

/*
 * Exposes the non-motor-vehicle inspection switch, backed by the camera's "non_car_inspection" DP.
 * The switch shows the DP's current value. Toggling it sends DevFunc's click message first and
 * then publishes the new boolean. The publish callback reports to the same handler: message 1327
 * on success, 1328 on failure. The item is offered only when the camera reports that DP code as
 * supported.
 */
package com.calverex.smart.ipc.panelmore.func;

import android.content.Context;
import android.os.Handler;

import com.calverex.smart.camera.base.func.DevFunc;
import com.calverex.smart.camera.base.func.ICameraFunc;
import com.calverex.smart.camera.base.utils.DelegateUtil;
import com.calverex.smart.camera.devicecontrol.IThingMqttCameraDeviceManager;
import com.calverex.smart.camera.devicecontrol.operate.IPublishDpsCallback;
import com.calverex.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.calverex.smart.camera.uiview.adapter.item.NormaItem;
import com.calverex.smart.ipc.camera.ui.R;
import com.calverex.smart.ipc.panelmore.utils.DynamicSettingItemName;

import java.util.ArrayList;
import java.util.List;

public class FuncNonCarInspection extends DevFunc {

    private static final String TAG = FuncNonCarInspection.class.getSimpleName();

    /**
     * The camera manager is kept here because DevFunc's constructor takes only the click message
     * code.
     */
    private IThingMqttCameraDeviceManager mThingCamera;

    public FuncNonCarInspection(IThingMqttCameraDeviceManager iThingSmartCamera, int mMsgClick) {
        super(mMsgClick);
        this.mThingCamera = iThingSmartCamera;
    }

    @Override
    public int getNameResId() {
        return R.string.non_motor_vehicle_inspection;
    }

    @Override
    public boolean isSupport() {
        // Needs both a manager and a supported DP code.
        return mThingCamera != null && mThingCamera.querySupportByDPCode("non_car_inspection");
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        List<IDisplayableItem> dataList = new ArrayList<>();
        // If the camera reports no value (null), the switch shows as off.
        Boolean enabled = mThingCamera.queryValueByDPCode("non_car_inspection", Boolean.class);
        IDisplayableItem item = DelegateUtil.generateSwitchItem(
                getId(), context.getString(getNameResId()), NormaItem.LOCATE.MIDDLE,
                enabled != null && enabled);
        dataList.add(item);
        return dataList;
    }

    @Override
    public void onOperate(String id, ICameraFunc.OPERATE_TYPE type, boolean status, final Handler handler) {
        // With no manager, nothing is sent at all, not even the click message.
        if (mThingCamera != null) {
            // Sent before publishing, so the handler learns of the tap before either result
            // message can arrive from the callback.
            handler.sendEmptyMessage(mMsgClick);
            mThingCamera.publishDP("non_car_inspection", status, new IPublishDpsCallback() {
                @Override
                public void onPublishDpsSuccess() {
                    handler.sendEmptyMessage(1327);
                }

                @Override
                public void onPublishDpsFail(String code, String msg) {
                    handler.sendEmptyMessage(1328);
                }
            });
        }
    }

    @Override
    public String dynamicTypeName() {
        return DynamicSettingItemName.NON_CAR_INSPECTION.getName();
    }
}

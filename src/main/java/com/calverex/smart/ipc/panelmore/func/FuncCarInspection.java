/*
 * Exposes the device's car_inspection data point as one switch row in a settings list and
 * publishes the switch state back to the device. isSupport gates the feature on the manager
 * reporting that DP code. getDisplayableItemClassType reads the current Boolean to set the switch.
 * onOperate sends the new checked state and reports the outcome through the caller's Handler. The
 * message code given at construction is posted before the publish starts, so the handler hears of
 * the click before the result.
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

public class FuncCarInspection extends DevFunc {

    private static final String TAG = FuncCarInspection.class.getSimpleName();
    /**
     * Device manager used for support checks, value reads and publishes; when it is null,
     * isSupport returns false and onOperate does nothing.
     */
    private IThingMqttCameraDeviceManager mThingCamera;

    public FuncCarInspection(IThingMqttCameraDeviceManager iThingSmartCamera, int msgClick) {
        super(msgClick);
        this.mThingCamera = iThingSmartCamera;
    }

    @Override
    public int getNameResId() {
        return R.string.ipc_vehicle_inspection;
    }

    @Override
    public boolean isSupport() {
        return mThingCamera != null && mThingCamera.querySupportByDPCode("car_inspection");
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        List<IDisplayableItem> dataList = new ArrayList<>();
        // A null value, such as a DP that has not been reported yet, is shown as switched off.
        Boolean tf = mThingCamera.queryValueByDPCode("car_inspection", Boolean.class);
        IDisplayableItem item = DelegateUtil.generateSwitchItem(getId(), context.getString(getNameResId()), NormaItem.LOCATE.MIDDLE, tf != null && tf);
        dataList.add(item);
        return dataList;
    }

    @Override
    public void onOperate(final String id, ICameraFunc.OPERATE_TYPE operateType, boolean isChecked, final Handler handler) {
        if (mThingCamera != null) {
            handler.sendEmptyMessage(mMsgClick);
            // Result messages are sent from the callback, which runs only after mMsgClick has
            // already been posted above.
            mThingCamera.publishDP("car_inspection", isChecked, new IPublishDpsCallback() {
                @Override
                public void onPublishDpsSuccess() {
                    handler.sendEmptyMessage(1327);
                }

                @Override
                public void onPublishDpsFail(String code, String error) {
                    handler.sendEmptyMessage(1328);
                }
            });
        }

    }


    @Override
    public String dynamicTypeName() {
        return DynamicSettingItemName.CAR_INSPECTION.getName();
    }

}

/*
 * Face detection switch backed by the ipc_face_detection data point. The row is offered only when
 * a camera manager is present, the camera reports that point, and motion_switch currently reads
 * true, so turning motion detection off hides it on the next rebuild. The switch is drawn from the
 * point's current Boolean value. A switch operation publishes the new state with a callback built
 * from the handler by genCommonCallBack, and the success and fail actions given to the constructor
 * go to DpFunc.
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
 * Face detection (dp ipc_face_detection) of motion detection. Shown while motion detection is on.
 */
public class FuncFaceDetection extends DpFunc {

    private static final String DP = "ipc_face_detection";

    public FuncFaceDetection(int pushSuccessAction, int pushFailAction, IThingMqttCameraDeviceManager iThingSmartCamera) {
        super(pushSuccessAction, pushFailAction, iThingSmartCamera);
    }

    @Override
    public String getId() {
        return "FuncFaceDetection";
    }

    @Override
    public int getNameResId() {
        return R.string.ipc_settings_face_detection;
    }

    @Override
    public boolean isSupport() {
        // A null motion_switch value counts as off, because only Boolean.TRUE passes the equals
        // check.
        return mIThingSmartCamera != null && mIThingSmartCamera.querySupportByDPCode(DP)
                && Boolean.TRUE.equals(mIThingSmartCamera.queryValueByDPCode("motion_switch", Boolean.class));
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        List<IDisplayableItem> dataList = new ArrayList<>();
        // A null current value, as when no camera manager is set, draws the switch off.
        dataList.add(DelegateUtil.generateSwitchItem(getId(), getDescribe(context), NormaItem.LOCATE.MIDDLE,
                Boolean.TRUE.equals(getCurrentValue())));
        return dataList;
    }

    @Override
    public void onOperate(String id, ICameraFunc.OPERATE_TYPE type, boolean status, Handler handler) {
        // Other operation types, and a missing camera manager, publish nothing.
        if (type == ICameraFunc.OPERATE_TYPE.SWITCH && mIThingSmartCamera != null) {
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

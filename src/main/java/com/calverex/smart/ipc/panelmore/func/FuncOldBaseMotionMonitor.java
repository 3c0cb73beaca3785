/*
 * Builds one clickable entry that leads to the older motion-monitor settings. It is shown only
 * when the camera supports motion-monitor time pieces. The item holds no setting value itself. Its
 * tap handling comes from DevFunc, using the click message code passed to the constructor.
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

/**
 * Old definition for MotionMonitor set relevant item
 */
@Deprecated
public class FuncOldBaseMotionMonitor extends DevFunc {

    /**
     * The camera manager is kept here because DevFunc's constructor takes only the click message
     * code.
     */
    private IThingMqttCameraDeviceManager mThingCamera;

    public FuncOldBaseMotionMonitor(int mMsgClick, IThingMqttCameraDeviceManager iThingSmartCamera) {
        super(mMsgClick);
        mThingCamera = iThingSmartCamera;
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        List<IDisplayableItem> dataList = new ArrayList<>();
        // The empty subtitle and CHECK_STATUS.NONE give a row with no value text and no check
        // mark.
        IDisplayableItem item = DelegateUtil.generateCheckClickItem(this.getId(), context.getString(this.getNameResId()), "", NormaItem.LOCATE.MIDDLE, CheckClickItem.CHECK_STATUS.NONE, true);
        dataList.add(item);
        return dataList;
    }

    @Override
    public boolean isSupport() {
        // There is no null check here, so the manager must be non-null whenever support is
        // queried.
        return mThingCamera.isSupportMotionMonitorTimePiece();
    }

    @Override
    public String getId() {
        return "FuncOldBaseMotionMonitor";
    }

    @Override
    public int getNameResId() {
        return R.string.ipc_motion_settings;
    }

    @Override
    public String dynamicTypeName() {
        // Returns null, so this item has no dynamic type name.
        return null;
    }
}

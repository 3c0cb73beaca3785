/*
 * A generic switch row reused for any boolean dp. The caller supplies the title resource, the dp
 * code and the dynamic name. The row shows the dp's value, publishes toggles, and marks itself
 * when the camera reports the dp as not synchronized. The two fixed message codes go to the base
 * class, which turns publish results into them through the callback built from the handler.
 */
package com.calverex.smart.ipc.panelmore.func;

import android.content.Context;
import android.os.Handler;

import com.calverex.smart.camera.base.utils.DelegateUtil;
import com.calverex.smart.camera.devicecontrol.IThingMqttCameraDeviceManager;
import com.calverex.smart.camera.devicecontrol.operate.IPublishDpsCallback;
import com.calverex.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.calverex.smart.camera.uiview.adapter.item.NormaItem;
import com.calverex.smart.camera.uiview.adapter.item.SwitchItem;

import java.util.ArrayList;
import java.util.List;

/**
 * A switch row over one boolean dp. Its id is the setting's dynamic name; turning it sends the dp
 * and answers 1327 (sent) or 1328 (failed) on the screen's handler.
 */
public class FuncCommonSwitchItem extends DpFunc {

    private final int nameResId;
    private final String dpCode;
    private final String dynamicTypeName;

    public FuncCommonSwitchItem(IThingMqttCameraDeviceManager iThingSmartCamera, int nameResId, String dpCode,
                                String dynamicTypeName) {
        // The success and failure codes are fixed here. Every switch built from this class posts
        // the same two codes, so the code alone does not tell a screen which switch answered.
        super(1327, 1328, iThingSmartCamera);
        this.nameResId = nameResId;
        this.dpCode = dpCode;
        this.dynamicTypeName = dynamicTypeName;
    }

    @Override
    public String getId() {
        // Two switches created with the same dynamic name therefore share an id. onOperate does
        // not look at the id either way.
        return dynamicTypeName;
    }

    @Override
    public int getNameResId() {
        return nameResId;
    }

    @Override
    public boolean isSupport() {
        return mIThingSmartCamera != null && mIThingSmartCamera.querySupportByDPCode(dpCode);
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        List<IDisplayableItem> dataList = new ArrayList<>();
        // A null or false value shows the switch as off, and the title is the name resource.
        SwitchItem item = DelegateUtil.generateSwitchItem(getId(), getDescribe(context), NormaItem.LOCATE.MIDDLE,
                Boolean.TRUE.equals(getCurrentValue()));
        // The manager is dereferenced directly here, so this list must only be built when a
        // manager was given, as isSupport already requires.
        item.setNotSynchronized(mIThingSmartCamera.isNotDPSynchronized(dpCode));
        dataList.add(item);
        return dataList;
    }

    @Override
    public void onOperate(String id, OPERATE_TYPE type, boolean status, Handler handler) {
        // Operations other than a switch toggle, and a missing manager, are ignored and post no
        // message.
        if (type == OPERATE_TYPE.SWITCH && mIThingSmartCamera != null) {
            IPublishDpsCallback callback = genCommonCallBack(handler);
            mIThingSmartCamera.publishDP(dpCode, status, callback);
        }
    }

    @Override
    public String dynamicTypeName() {
        return dynamicTypeName;
    }

    @Override
    Object getCurrentValue() {
        return mIThingSmartCamera == null ? null : mIThingSmartCamera.queryValueByDPCode(dpCode, Boolean.class);
    }

    @Override
    String getDescribe(Context context) {
        return context.getString(nameResId);
    }
}

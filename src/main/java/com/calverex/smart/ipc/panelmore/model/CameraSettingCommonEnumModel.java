/*
 * Wraps one FuncCommonEnumChooseSubItem for a dp named by the caller; that func builds the choice
 * rows and handles their operations. This class only guards against a missing camera or dp code
 * and narrows dp reports down to that one dp.
 */
package com.calverex.smart.ipc.panelmore.model;

import android.content.Context;

import com.calverex.smart.android.common.utils.SafeHandler;
import com.calverex.smart.camera.base.func.ICameraFunc;
import com.calverex.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.calverex.smart.ipc.panelmore.func.FuncCommonEnumChooseSubItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The choices of one enum dp of a camera, named by the caller's labels: a choice is sent (1327
 * sent, 1328 failed); the camera's report of the dp asks for the list again (1327).
 */
public class CameraSettingCommonEnumModel extends BasePanelMoreModel {

    private final String dpCode;

    private final ICameraFunc mFunc;

    public CameraSettingCommonEnumModel(Context context, String devId, SafeHandler handler, String dpCode,
                                        HashMap<String, String> names) {
        super(context, devId, handler);
        this.dpCode = dpCode;
        // Stays null without a camera or a dp code; the page then gets an empty list and ignores
        // operations.
        FuncCommonEnumChooseSubItem func = null;
        if (mMQTTCamera != null && dpCode != null) {
            // A null label map is replaced by an empty one, so the func always receives a map.
            func = new FuncCommonEnumChooseSubItem(mMQTTCamera, dpCode, names == null ? new HashMap<>() : names, "");
            func.setValueUnit("");
        }
        mFunc = func;
    }

    public List<IDisplayableItem> getListShowData() {
        List<IDisplayableItem> data = new ArrayList<>();
        if (mFunc != null && mFunc.isSupport()) {
            data.addAll(mFunc.getDisplayableItemClassType(mContext));
        }
        return data;
    }

    public void onOperate(String id, ICameraFunc.OPERATE_TYPE type, boolean status) {
        // Only ids that start with the func's id reach it; null ids are dropped.
        if (mFunc != null && id != null && id.startsWith(mFunc.getId())) {
            mFunc.onOperate(id, type, status, mHandler);
        }
    }

    @Override
    public void onDeviceDpUpdate(String dpCode) {
        // A null dp code never matches, so no update message is sent.
        if (this.dpCode != null && this.dpCode.equals(dpCode)) {
            mHandler.sendEmptyMessage(1327);
        }
    }
}

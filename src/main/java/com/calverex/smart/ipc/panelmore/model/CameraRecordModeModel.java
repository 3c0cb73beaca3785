/*
 * Gathers the rows of two funcs, record mode first and AOV recording second, and skips a func the
 * camera does not support. Each row action goes to the first func whose id prefixes the row id.
 * Cloud status and the chosen frame rate go straight to the AOV func together with the page's
 * handler. Every dp report, whatever its code, asks for a redraw.
 */
package com.calverex.smart.ipc.panelmore.model;

import android.content.Context;

import com.calverex.smart.android.common.utils.SafeHandler;
import com.calverex.smart.camera.base.func.ICameraFunc;
import com.calverex.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.calverex.smart.ipc.panelmore.func.FuncAOVRecordModel;
import com.calverex.smart.ipc.panelmore.func.FuncChangeRecordModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The recording mode page's rows: the mode choices (event, continuous, timed, with the timing row)
 * and AOV recording. A row's action goes to the func whose id starts it; the funcs answer 1203
 * (list changed), 100 (timing page) or 1340 (frame rate picker).
 */
public class CameraRecordModeModel extends BasePanelMoreModel implements ICameraRecordModeModel {

    private final FuncChangeRecordModel mRecordMode;
    private final FuncAOVRecordModel mAovRecord;
    private final List<ICameraFunc> mFuncList = new ArrayList<>();

    public CameraRecordModeModel(Context context, String devId, SafeHandler handler) {
        super(context, devId, handler);
        // Both funcs are built with mMQTTCamera as the base constructor left it, which is why they
        // are created only after super.
        mRecordMode = new FuncChangeRecordModel(context, mMQTTCamera);
        mAovRecord = new FuncAOVRecordModel(context, mMQTTCamera);
        // List order sets the row order and decides which func wins if both ids prefix a row id.
        mFuncList.add(mRecordMode);
        mFuncList.add(mAovRecord);
    }

    @Override
    public List<IDisplayableItem> getListShowData() {
        // A new list is built on every call, so rows reflect support as it stands at that moment.
        List<IDisplayableItem> items = new ArrayList<>();
        for (ICameraFunc func : mFuncList) {
            if (func.isSupport()) {
                items.addAll(func.getDisplayableItemClassType(mContext));
            }
        }
        return items;
    }

    @Override
    public void setCloudStatus(int status) {
        mAovRecord.setCloudStatus(status, mHandler);
    }

    @Override
    public void setCustomizeFps(String fps) {
        mAovRecord.setCustomizeFps(fps, mHandler);
    }

    @Override
    public void onOperate(String id, ICameraFunc.OPERATE_TYPE type, boolean status) {
        for (ICameraFunc func : mFuncList) {
            // A null id matches nothing, and the return stops at the first match.
            if (id != null && id.startsWith(func.getId())) {
                func.onOperate(id, type, status, mHandler);
                return;
            }
        }
    }

    @Override
    public void onDeviceDpUpdate(String dpCode) {
        super.onDeviceDpUpdate(dpCode);
        // Sent for any dp code, after the base handling, so every report redraws the list.
        mHandler.sendEmptyMessage(1203);
    }
}

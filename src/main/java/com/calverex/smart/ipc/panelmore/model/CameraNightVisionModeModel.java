/*
 * Shows the night vision mode choices through FuncNightVisionModeChoose and publishes a chosen
 * mode to the nightvision_mode dp. getListShowData collects rows from each supported func.
 * onOperate routes a tap to the first func whose id prefixes the row id. chooseNightMode answers
 * 1101 or 1102 on the handler given to it, and a device report of that dp posts 1102 on mHandler.
 */
package com.calverex.smart.ipc.panelmore.model;

import android.content.Context;

import com.calverex.smart.android.common.utils.SafeHandler;
import com.calverex.smart.camera.base.func.ICameraFunc;
import com.calverex.smart.camera.devicecontrol.mode.NightVisionMode;
import com.calverex.smart.camera.devicecontrol.operate.IPublishDpsCallback;
import com.calverex.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.calverex.smart.camera.uiview.adapter.item.SpaceItem;
import com.calverex.smart.ipc.panelmore.func.FuncNightVisionModeChoose;

import java.util.ArrayList;
import java.util.List;

/**
 * The night vision mode page of a camera: a tap on a mode (1088 from the mode list) is sent to the
 * camera as its night vision mode dp.
 */
public class CameraNightVisionModeModel extends BasePanelMoreModel implements ICameraNightVisionModeModel {

    private static final String DP_NIGHT_VISION_MODE = "nightvision_mode";

    /**
     * The loops in getListShowData and onOperate walk this list in order; it holds one func.
     */
    private final List<ICameraFunc> mFuncList = new ArrayList<>();
    /**
     * Cleared and refilled on each getListShowData, so the same list object is returned every
     * time.
     */
    private final List<IDisplayableItem> mData = new ArrayList<>();

    public CameraNightVisionModeModel(Context context, SafeHandler handler, String devId) {
        super(context, devId, handler);
        // mMQTTCamera is passed as it stands, even if the base class left it null.
        mFuncList.add(new FuncNightVisionModeChoose(mMQTTCamera));
    }

    @Override
    public List<IDisplayableItem> getListShowData() {
        mData.clear();
        // The spacer always comes first, so even an unsupported camera gets a one-item list.
        mData.add(new SpaceItem());
        for (ICameraFunc func : mFuncList) {
            if (func.isSupport()) {
                mData.addAll(func.getDisplayableItemClassType(mContext));
            }
        }
        return mData;
    }

    @Override
    public void onOperate(String id, ICameraFunc.OPERATE_TYPE type, boolean status) {
        for (ICameraFunc func : mFuncList) {
            // The first prefix match wins and ends the loop; a null id matches nothing and the tap
            // is dropped.
            if (id != null && id.startsWith(func.getId())) {
                func.onOperate(id, type, status, mHandler);
                return;
            }
        }
    }

    @Override
    public void chooseNightMode(NightVisionMode mode, final SafeHandler handler) {
        // A missing camera counts as a failure, 1102, on the given handler.
        if (mMQTTCamera == null) {
            handler.sendEmptyMessage(1102);
            return;
        }
        mMQTTCamera.publishDP(DP_NIGHT_VISION_MODE, mode.getDpValue(), new IPublishDpsCallback() {
            @Override
            public void onPublishDpsSuccess() {
                handler.sendEmptyMessage(1101);
            }

            @Override
            public void onPublishDpsFail(String errorCode, String errorMsg) {
                handler.sendEmptyMessage(1102);
            }
        });
    }

    @Override
    public void onDeviceDpUpdate(String dpCode) {
        if (DP_NIGHT_VISION_MODE.equals(dpCode)) {
            mHandler.sendEmptyMessage(1102);
        }
    }
}

/*
 * Builds the night vision choice list straight from the basic_nightvision dp, without a func
 * object, and publishes the mode that is picked. A tap only posts message 1000 carrying the mode
 * number. The presenter then calls chooseNightMode, which publishes the dp and answers 1101 or
 * 1102 on the handler it is given. A device report of the dp posts 1102 on mHandler so the list
 * can be rebuilt.
 */
package com.calverex.smart.ipc.panelmore.model;

import android.content.Context;
import android.text.TextUtils;

import com.calverex.smart.android.common.utils.SafeHandler;
import com.calverex.smart.camera.base.func.ICameraFunc;
import com.calverex.smart.camera.base.utils.DelegateUtil;
import com.calverex.smart.camera.devicecontrol.mode.NightStatusMode;
import com.calverex.smart.camera.devicecontrol.operate.IPublishDpsCallback;
import com.calverex.smart.camera.devicecontrol.operate.dp.bean.EnumSchemaExBean;
import com.calverex.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.calverex.smart.camera.uiview.adapter.item.NormaItem;
import com.calverex.smart.camera.uiview.adapter.item.SpaceItem;
import com.calverex.smart.ipc.camera.ui.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The night vision page of a camera over its basic_nightvision dp. A tap on a row asks the
 * presenter (1000, the mode's number) to send it.
 */
public class CameraNightModeModel extends BasePanelMoreModel implements ICameraNightModeModel {

    private static final String DP_NIGHT_VISION = "basic_nightvision";
    /**
     * Prefix of every check row id; the mode's dp value is appended here, and onOperate strips it
     * off again.
     */
    private static final String ID = "CameraNightMode";

    /**
     * Reused across calls: getListShowData clears and refills it, so a caller holding an earlier
     * result sees it change.
     */
    private final List<IDisplayableItem> mData = new ArrayList<>();

    public CameraNightModeModel(Context context, SafeHandler handler, String devId) {
        super(context, devId, handler);
    }

    @Override
    public List<IDisplayableItem> getListShowData() {
        mData.clear();
        mData.add(new SpaceItem());
        // Without a camera or without the dp, the list holds only the spacer.
        if (mMQTTCamera == null || !mMQTTCamera.querySupportByDPCode(DP_NIGHT_VISION)) {
            return mData;
        }
        EnumSchemaExBean schema = mMQTTCamera.querySchemaPropertyByDPCode(DP_NIGHT_VISION, EnumSchemaExBean.class);
        String current = mMQTTCamera.queryValueByDPCode(DP_NIGHT_VISION, String.class);
        // This array is read by each mode's ordinal, so its entries follow NightStatusMode's
        // declaration order, one label per mode.
        int[] names = {R.string.ipc_basic_night_vision_auto, R.string.ipc_basic_night_vision_off,
                R.string.ipc_basic_night_vision_on};
        for (NightStatusMode mode : NightStatusMode.values()) {
            // When the schema has a range, modes outside it are skipped. With no schema or no
            // range, every mode is listed.
            if (schema != null && schema.getRange() != null && !schema.getRange().contains(mode.getDpValue())) {
                continue;
            }
            // A row id is ID plus the dp value, e.g. "CameraNightMode1" for value "1". The row is
            // checked when that value equals the current one; a null current value checks no row.
            mData.add(DelegateUtil.generateCheckItem(ID + mode.getDpValue(), mContext.getString(names[mode.ordinal()]),
                    NormaItem.LOCATE.MIDDLE, TextUtils.equals(mode.getDpValue(), current)));
        }
        return mData;
    }

    @Override
    public void onOperate(String id, ICameraFunc.OPERATE_TYPE type, boolean status) {
        if (id != null && id.startsWith(ID)) {
            // The prefix is stripped and the rest parsed as an int: "CameraNightMode2" gives 2,
            // which travels as message 1000's object.
            mHandler.sendMessage(mHandler.obtainMessage(1000, Integer.parseInt(id.substring(ID.length()))));
        }
    }

    @Override
    public void chooseNightMode(NightStatusMode mode, final SafeHandler handler) {
        // A missing camera is reported as a failure, 1102, on the caller's handler rather than
        // mHandler.
        if (mMQTTCamera == null) {
            handler.sendEmptyMessage(1102);
            return;
        }
        // Both outcomes are answered on the handler passed in, which the anonymous callback
        // captures.
        mMQTTCamera.publishDP(DP_NIGHT_VISION, mode.getDpValue(), new IPublishDpsCallback() {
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
        // Only this dp matters here; reports of other dps are ignored.
        if (DP_NIGHT_VISION.equals(dpCode)) {
            mHandler.sendEmptyMessage(1102);
        }
    }
}

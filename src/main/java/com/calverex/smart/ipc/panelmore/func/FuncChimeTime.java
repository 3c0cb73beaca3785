/*
 * Shows the chime duration as one clickable row with the current value in seconds, and leaves
 * editing to the Handler's owner. Support needs both the manager's chime-time capability and the
 * ring flag given at construction. A click posts message 10007 and changes nothing on the device
 * itself.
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

public class FuncChimeTime extends DpFunc {

    /**
     * Set once at construction; when it is false the feature is reported as unsupported, whatever
     * the device reports.
     */
    private boolean mIsRing;

    public FuncChimeTime(IThingMqttCameraDeviceManager mThingSmartCamera, boolean isRing) {
        super(mThingSmartCamera);
        this.mIsRing = isRing;
    }

    @Override
    public String getId() {
        return "FuncChimeTime";
    }

    @Override
    String getDescribe(Context context) {
        return context.getString(getNameResId());
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        List<IDisplayableItem> dataList = new ArrayList<>();
        // The value is cast and unboxed to int, so it must be a non-null Integer. A value of 10
        // gives the detail text "10" followed by the seconds unit string.
        int runtime = (Integer) mIThingSmartCamera.getChimeTimeValue();
        IDisplayableItem item = DelegateUtil.generateCheckClickItem(getId(), context.getString(getNameResId()), runtime + context.getResources().getString(R.string.thing_countdown_second),
                NormaItem.LOCATE.MIDDLE, CheckClickItem.CHECK_STATUS.NONE, true);
        dataList.add(item);
        return dataList;
    }

    @Override
    Object getCurrentValue() {
        // Returns null because the row reads the chime time directly from the manager.
        return null;
    }

    @Override
    public void onOperate(String id, ICameraFunc.OPERATE_TYPE operateType, boolean isChecked, final Handler handler) {
        handler.sendEmptyMessage(10007);
    }

    @Override
    public int getNameResId() {
        return R.string.ipc_digital_chime_time;
    }

    @Override
    public boolean isSupport() {
        return mIThingSmartCamera.isSupportChimeTime() && mIsRing;
    }
}

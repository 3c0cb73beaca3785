/*
 * Contributes the SD card format button to the settings list when the manager reports
 * storage-format support. The button is framed by spacer rows: one above only when isShowTopSpace
 * is set, and one below always. Tapping it sends empty message 2064 to the caller's Handler and
 * does nothing else here. The public ID constant is also the row id, so other code can recognise
 * the row.
 */
package com.calverex.smart.ipc.panelmore.func;

import android.content.Context;
import android.os.Handler;

import com.calverex.smart.camera.base.func.ICameraFunc;
import com.calverex.smart.camera.base.utils.DelegateUtil;
import com.calverex.smart.camera.devicecontrol.IThingMqttCameraDeviceManager;
import com.calverex.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.calverex.smart.camera.uiview.adapter.item.SpaceItem;
import com.calverex.smart.ipc.camera.ui.R;

import java.util.ArrayList;
import java.util.List;

public class FuncSDCardFormat extends DpFunc {

    public static final String ID = "FuncSDCardFormat";

    private boolean isShowTopSpace;

    public FuncSDCardFormat(IThingMqttCameraDeviceManager iThingSmartCamera, boolean isShowTopSpace) {
        super(iThingSmartCamera);
        this.isShowTopSpace = isShowTopSpace;
    }

    @Override
    public String getId() {
        return ID;
    }

    @Override
    public int getNameResId() {
        return 0;
    }

    @Override
    public boolean isSupport() {
        return mIThingSmartCamera != null && mIThingSmartCamera.isSupportStorageFormat();
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        // With isShowTopSpace the list has three rows (spacer, button, spacer); without it, two.
        List<IDisplayableItem> dataList = new ArrayList<>();
        if (isShowTopSpace) {
            dataList.add(new SpaceItem());
        }
        IDisplayableItem item = DelegateUtil.generateButtonItem(getId(), context.getString(R.string.ipc_sdcard_format));
        dataList.add(item);
        dataList.add(new SpaceItem());
        return dataList;
    }

    @Override
    public void onOperate(String id, ICameraFunc.OPERATE_TYPE type, boolean status, Handler handler) {
        // id, type and status are ignored, so every operation on this row maps to the same
        // message.
        handler.sendEmptyMessage(2064);
    }

    @Override
    public String dynamicTypeName() {
        return null;
    }

    @Override
    Object getCurrentValue() {
        return "";
    }

    @Override
    public String getDescribe(Context context) {
        return "";
    }
}

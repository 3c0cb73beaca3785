/*
 * Builds one check-click row whose subtitle names the camera's current recording mode. The mode is
 * read from the record_mode dp each time the list is built. The row appears only when the camera
 * has that dp, and its tap uses the click message given to DevFunc.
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
 * The recording mode row of the recording settings (dp record_mode): its current mode as the
 * subtitle; a click sends the row's message, which opens the mode page.
 */
public class FuncRecordModel extends DevFunc {

    private final IThingMqttCameraDeviceManager mThingCamera;

    public FuncRecordModel(int msgClick, IThingMqttCameraDeviceManager iThingSmartCamera) {
        super(msgClick);
        this.mThingCamera = iThingSmartCamera;
    }

    @Override
    public boolean isSupport() {
        return mThingCamera != null && mThingCamera.querySupportByDPCode("record_mode");
    }

    @Override
    public int getNameResId() {
        return R.string.ipc_sdcard_record_mode_txt;
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        // Read as a string; a null camera leaves mode null, which falls through to an empty
        // subtitle.
        String mode = mThingCamera == null ? null : mThingCamera.queryValueByDPCode("record_mode", String.class);
        String name = "";
        // Each known code picks its own string. For example, a mode of "2" shows the
        // ipc_sdcard_record_mode_ctns text, and any other value, or null, keeps the subtitle
        // empty.
        if ("1".equals(mode)) {
            name = context.getString(R.string.ipc_sdcard_record_mode_event);
        } else if ("2".equals(mode)) {
            name = context.getString(R.string.ipc_sdcard_record_mode_ctns);
        } else if ("3".equals(mode)) {
            name = context.getString(R.string.ipc_record_mode_timing);
        }
        List<IDisplayableItem> dataList = new ArrayList<>();
        // Placed in the middle of its group with no check mark; the title comes from the resource,
        // not the mode.
        dataList.add(DelegateUtil.generateCheckClickItem(getId(), context.getString(getNameResId()), name,
                NormaItem.LOCATE.MIDDLE, CheckClickItem.CHECK_STATUS.NONE, true));
        return dataList;
    }
}

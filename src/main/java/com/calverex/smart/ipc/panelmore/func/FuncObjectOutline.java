/*
 * Exposes a switch for the camera's "ipc_object_outline" DP. The checked state is read straight
 * from that DP. Toggling publishes the new boolean with DpFunc's common callback, which is built
 * from the handler and the success and fail action codes given to the constructor. The item is
 * offered only when the camera supports that DP code.
 */
package com.calverex.smart.ipc.panelmore.func;

import android.content.Context;
import android.os.Handler;

import com.calverex.smart.camera.base.func.ICameraFunc;
import com.calverex.smart.camera.base.utils.DelegateUtil;
import com.calverex.smart.camera.devicecontrol.IThingMqttCameraDeviceManager;
import com.calverex.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.calverex.smart.camera.uiview.adapter.item.NormaItem;
import com.calverex.smart.ipc.camera.ui.R;

import java.util.ArrayList;
import java.util.List;

public class FuncObjectOutline extends DpFunc {

    public FuncObjectOutline(int pushSuccessAction, int pushFailAction, IThingMqttCameraDeviceManager iThingSmartCamera, String devId) {
        super(pushSuccessAction, pushFailAction,iThingSmartCamera);

    }

    @Override
    String getDescribe(Context context) {
        return null;
    }

    @Override
    Object getCurrentValue() {
        return null;
    }

    @Override
    public String getId() {
        // A fixed id, used for the single switch row.
        return "FuncObjectOutline";
    }

    @Override
    public int getNameResId() {
        return R.string.ipc_settings_object_outline;
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        boolean open = isOpen();
        List<IDisplayableItem> dataList = new ArrayList<>();
        IDisplayableItem item = DelegateUtil.generateSwitchItem(getId(), context.getString(getNameResId()), NormaItem.LOCATE.MIDDLE, open);
        dataList.add(item);
        return dataList;
    }

    public boolean isOpen() {
        // Only an explicit Boolean.TRUE counts as on. A null or false value, or no manager, reads
        // as off.
        return mIThingSmartCamera != null && Boolean.TRUE.equals(mIThingSmartCamera.queryValueByDPCode("ipc_object_outline", Boolean.class));
    }

    @Override
    public boolean isSupport() {
        return mIThingSmartCamera != null && mIThingSmartCamera.querySupportByDPCode("ipc_object_outline");
    }

    @Override
    public void onOperate(String id, ICameraFunc.OPERATE_TYPE type, boolean status, Handler handler) {
        // Publishes first, then sends message -1 straight away without waiting for the result. Any
        // result handling is left to the callback from genCommonCallBack.
        mIThingSmartCamera.publishDP("ipc_object_outline", status, genCommonCallBack(handler));
        handler.sendEmptyMessage(-1);

    }

}

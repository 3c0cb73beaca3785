/*
 * Shows the camera's ONVIF IP address as a single row with the address as its subtitle. It is
 * shown only when the camera reports ONVIF IP support. The address is read again from the manager
 * each time the list is built.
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

public class FuncOnvifIP extends DevFunc {

    /**
     * The camera manager is kept here because DevFunc's constructor takes only the click message
     * code.
     */
    private IThingMqttCameraDeviceManager mThingCamera;

    public FuncOnvifIP(int mMsgClick, IThingMqttCameraDeviceManager iThingSmartCamera) {
        super(mMsgClick);
        mThingCamera = iThingSmartCamera;
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        List<IDisplayableItem> dataList = new ArrayList<>();
        // The row gets an empty id and the END position, and its title comes from thing_ip_addr,
        // the same string getNameResId returns. The result of getOnvifIp is cast to String, so it
        // must be a String or null, or the cast throws ClassCastException.
        IDisplayableItem item = DelegateUtil.generateCheckClickItem("", context.getString(R.string.thing_ip_addr), (String) mThingCamera.getOnvifIp(), NormaItem.LOCATE.END, CheckClickItem.CHECK_STATUS.NONE, false);
        dataList.add(item);
        return dataList;
    }

    @Override
    public boolean isSupport() {
        // Needs both a manager and reported ONVIF IP support.
        return mThingCamera != null && mThingCamera.isSupportOnvifIp();
    }

    @Override
    public int getNameResId() {
        return R.string.thing_ip_addr;
    }

    @Override
    public String dynamicTypeName() {
        return "camerasetting_convif_ip";
    }

}

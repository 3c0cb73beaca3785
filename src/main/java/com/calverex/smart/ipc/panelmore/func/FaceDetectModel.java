/*
 * Offers the face recognition entry when the device manager reports face recognition support. Its
 * rows come from DevFunc's default list, using the face recognition name and the FACE dynamic
 * setting name, and its click message is passed up to DevFunc.
 */
package com.calverex.smart.ipc.panelmore.func;

import android.content.Context;

import com.calverex.smart.camera.base.func.DevFunc;
import com.calverex.smart.camera.devicecontrol.IThingMqttCameraDeviceManager;
import com.calverex.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.calverex.smart.ipc.camera.ui.R;
import com.calverex.smart.ipc.panelmore.utils.DynamicSettingItemName;

import java.util.List;

public class FaceDetectModel extends DevFunc {
    private IThingMqttCameraDeviceManager mThingCamera;

    public FaceDetectModel(IThingMqttCameraDeviceManager iThingSmartCamera, int mMsgClick) {
        super(mMsgClick);
        this.mThingCamera = iThingSmartCamera;
    }

    @Override
    public boolean isSupport() {
        return this.mThingCamera.isSupportFaceRecognition();
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        return super.getDisplayableItemClassType(context);
    }

    @Override
    public int getNameResId() {
        return R.string.ipc_ai_fr;
    }

    @Override
    public String dynamicTypeName() {
        return DynamicSettingItemName.FACE.getName();
    }
}

/*
 * Shows two check rows for the ONVIF IP type from the onvif_iptype_config dp and publishes a
 * tapped choice. Row ids carry the value to send, so onOperate strips the prefix and publishes the
 * number without a lookup. Every outcome, including an ignored tap, posts 16.
 */
package com.calverex.smart.ipc.panelmore.model;

import android.content.Context;

import com.calverex.smart.android.common.utils.SafeHandler;
import com.calverex.smart.camera.base.func.ICameraFunc;
import com.calverex.smart.camera.base.utils.DelegateUtil;
import com.calverex.smart.camera.devicecontrol.operate.IPublishDpsCallback;
import com.calverex.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.calverex.smart.camera.uiview.adapter.item.NormaItem;
import com.calverex.smart.camera.uiview.adapter.item.SpaceItem;
import com.calverex.smart.ipc.camera.ui.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The ONVIF IP type of a camera over its onvif_iptype_config dp (0 dynamic, 1 static). A choice is
 * sent to the camera; 16 tells the presenter the camera answered (or refused).
 */
public class CameraOnvifModeModel extends BasePanelMoreModel implements ICameraOnvifModeModel {

    private static final String DP_ONVIF_IP_TYPE = "onvif_iptype_config";
    /**
     * Prefix of both row ids; 0 or 1 is appended, and that digit is the value published.
     */
    private static final String ID = "CameraOnvifMode";

    /**
     * Shared between calls and cleared at the start of each build.
     */
    private final List<IDisplayableItem> mData = new ArrayList<>();

    public CameraOnvifModeModel(Context context, SafeHandler handler, String devId) {
        super(context, devId, handler);
    }

    @Override
    public List<IDisplayableItem> getListShowData() {
        mData.clear();
        mData.add(new SpaceItem());
        if (mMQTTCamera == null || !mMQTTCamera.querySupportByDPCode(DP_ONVIF_IP_TYPE)) {
            return mData;
        }
        Integer value = mMQTTCamera.queryValueByDPCode(DP_ONVIF_IP_TYPE, Integer.class);
        // Only a value of exactly 1 counts as static; null or any other number checks the dynamic
        // row.
        boolean isStatic = value != null && value == 1;
        // ID + 0 concatenates to "CameraOnvifMode0", the dynamic row; the static row below gets
        // "CameraOnvifMode1".
        mData.add(DelegateUtil.generateCheckItem(ID + 0, mContext.getString(R.string.onvif_ip_type_dynamic),
                NormaItem.LOCATE.START, !isStatic));
        mData.add(DelegateUtil.generateCheckItem(ID + 1, mContext.getString(R.string.onvif_ip_type_static),
                NormaItem.LOCATE.END, isStatic));
        return mData;
    }

    @Override
    public void onOperate(String id, ICameraFunc.OPERATE_TYPE type, boolean status) {
        // A missing camera, a null id or a foreign id still posts 16, so the presenter always
        // hears back.
        if (mMQTTCamera == null || id == null || !id.startsWith(ID)) {
            mHandler.sendEmptyMessage(16);
            return;
        }
        // For example, "CameraOnvifMode1" gives 1, published as an Integer.
        mMQTTCamera.publishDP(DP_ONVIF_IP_TYPE, Integer.parseInt(id.substring(ID.length())), new IPublishDpsCallback() {
            @Override
            public void onPublishDpsSuccess() {
                // Success and failure post the same message; the presenter learns the result only
                // from the dp itself.
                mHandler.sendEmptyMessage(16);
            }

            @Override
            public void onPublishDpsFail(String errorCode, String errorMsg) {
                mHandler.sendEmptyMessage(16);
            }
        });
    }
}

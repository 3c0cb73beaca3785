/*
 * Lists the ONVIF sign-in methods through FuncOnvifAuthenticationChoose and publishes the chosen
 * one to onvif_auth_method. Rows appear only when the dp is supported and the camera returns a
 * method range. A tap is passed to the func, and chooseOnvifAuthenticationMode does the publish,
 * replying on the handler it is given.
 */
package com.calverex.smart.ipc.panelmore.model;

import android.content.Context;
import android.os.Handler;

import com.calverex.smart.android.common.utils.SafeHandler;
import com.calverex.smart.camera.base.func.ICameraFunc;
import com.calverex.smart.camera.devicecontrol.mode.OnvifAuthenticationMode;
import com.calverex.smart.camera.devicecontrol.operate.IPublishDpsCallback;
import com.calverex.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.calverex.smart.camera.uiview.adapter.item.SpaceItem;
import com.calverex.smart.ipc.panelmore.func.FuncOnvifAuthenticationChoose;

import java.util.ArrayList;
import java.util.List;

/**
 * The ONVIF sign-in method (dp onvif_auth_method): one check row per method the camera offers; the
 * chosen method is sent to the camera (1101 sent, 1102 refused).
 */
public class CameraOnvifAuthenticationModel extends BasePanelMoreModel implements ICameraOnvifAuthenticationModel {

    private static final String DP_ONVIF_AUTH = "onvif_auth_method";

    /**
     * Built even when mMQTTCamera is null; getListShowData checks the camera before asking the
     * func for rows.
     */
    private final FuncOnvifAuthenticationChoose mFunc;

    public CameraOnvifAuthenticationModel(Context context, SafeHandler handler, String devId) {
        super(context, devId, handler);
        mFunc = new FuncOnvifAuthenticationChoose(mMQTTCamera);
    }

    @Override
    public List<IDisplayableItem> getListShowData() {
        List<IDisplayableItem> data = new ArrayList<>();
        data.add(new SpaceItem());
        // Both the dp and a non-null range are required; otherwise only the spacer is returned.
        if (mMQTTCamera != null && mMQTTCamera.querySupportByDPCode(DP_ONVIF_AUTH)
                && mMQTTCamera.getOnvifAuthenticationRange() != null) {
            data.addAll(mFunc.getDisplayableItemClassType(mContext));
        }
        return data;
    }

    @Override
    public void onOperate(String id, ICameraFunc.OPERATE_TYPE type, boolean status) {
        // Taps whose id begins with the func's id go to the func, which replies on mHandler.
        if (id != null && id.startsWith(mFunc.getId())) {
            mFunc.onOperate(id, type, status, mHandler);
        } else {
            // A null or foreign id still posts 1102, so the presenter gets an answer for every
            // tap.
            mHandler.sendEmptyMessage(1102);
        }
    }

    @Override
    public void chooseOnvifAuthenticationMode(OnvifAuthenticationMode mode, Handler handler) {
        // With no camera, the refusal message 1102 goes to the given handler and nothing is
        // published.
        if (mMQTTCamera == null) {
            handler.sendEmptyMessage(1102);
            return;
        }
        // The callback captures the handler argument, so replies go there even when it is not
        // mHandler.
        mMQTTCamera.publishDP(DP_ONVIF_AUTH, mode.getDpValue(), new IPublishDpsCallback() {
            @Override
            public void onPublishDpsSuccess() {
                handler.sendEmptyMessage(1101);
            }

            @Override
            public void onPublishDpsFail(String code, String msg) {
                handler.sendEmptyMessage(1102);
            }
        });
    }
}

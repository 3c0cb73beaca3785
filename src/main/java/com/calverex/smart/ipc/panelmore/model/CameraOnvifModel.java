/*
 * Builds the ONVIF settings list: a switch row for onvif_switch and, while ONVIF is on, the rows
 * of the four funcs whose isSupport holds. A tap on the switch either publishes it or, for a
 * camera still on its first password, posts 1 then 2 instead. Other taps go to the first func
 * whose non-empty id prefixes the key. Every publish outcome, and every report of a dp whose code
 * begins with onvif, posts 1.
 */
package com.calverex.smart.ipc.panelmore.model;

import android.content.Context;

import com.calverex.smart.android.common.utils.SafeHandler;
import com.calverex.smart.camera.base.func.ICameraFunc;
import com.calverex.smart.camera.base.utils.DelegateUtil;
import com.calverex.smart.camera.devicecontrol.operate.IPublishDpsCallback;
import com.calverex.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.calverex.smart.camera.uiview.adapter.item.NormaItem;
import com.calverex.smart.ipc.camera.ui.R;
import com.calverex.smart.ipc.panelmore.func.FuncOnvifAuthentication;
import com.calverex.smart.ipc.panelmore.func.FuncOnvifChangePwd;
import com.calverex.smart.ipc.panelmore.func.FuncOnvifIP;
import com.calverex.smart.ipc.panelmore.func.FuncOnvifMode;

import java.util.ArrayList;
import java.util.List;

/**
 * The ONVIF page over the camera's dps: the switch (onvif_switch) and, while it is on, the IP
 * address, password, IP type and sign-in method rows. A camera that still has its first password
 * (onvif_pw_changed false) asks for a new one before ONVIF is switched on (message 2); the answer of
 * the camera, and its reports of ONVIF dps, redraw the list (message 1).
 */
public class CameraOnvifModel extends BasePanelMoreModel implements ICameraOnvifModel {

    private static final String DP_ONVIF_SWITCH = "onvif_switch";
    private static final String DP_ONVIF_PW_CHANGED = "onvif_pw_changed";

    /**
     * List order sets both the order of the rows and which func is tried first for a tap.
     */
    private final List<ICameraFunc> mFuncs = new ArrayList<>();

    public CameraOnvifModel(Context context, String devId, SafeHandler handler) {
        super(context, devId, handler);
        mFuncs.add(new FuncOnvifIP(0, mMQTTCamera));
        mFuncs.add(new FuncOnvifChangePwd(1411, mMQTTCamera));
        mFuncs.add(new FuncOnvifMode(1415, mMQTTCamera));
        mFuncs.add(new FuncOnvifAuthentication(1335, mMQTTCamera));
    }

    private boolean isOnvifOpen() {
        // Only Boolean.TRUE counts as on; a null value reads as off.
        return mMQTTCamera != null && Boolean.TRUE.equals(mMQTTCamera.queryValueByDPCode(DP_ONVIF_SWITCH, Boolean.class));
    }

    @Override
    public List<IDisplayableItem> getShowList() {
        List<IDisplayableItem> data = new ArrayList<>();
        // Without the switch dp the page is empty, with no switch row either.
        if (mMQTTCamera == null || !mMQTTCamera.querySupportByDPCode(DP_ONVIF_SWITCH)) {
            return data;
        }
        // The switch row's id is the dp code itself, which onOperateClickItem matches exactly.
        data.add(DelegateUtil.generateSwitchItem(DP_ONVIF_SWITCH, mContext.getString(R.string.ipc_settings_onvif),
                NormaItem.LOCATE.SINGLE, isOnvifOpen()));
        if (isOnvifOpen()) {
            for (ICameraFunc func : mFuncs) {
                if (func.isSupport()) {
                    data.addAll(func.getDisplayableItemClassType(mContext));
                }
            }
        }
        return data;
    }

    @Override
    public void openOnVif() {
        // Goes straight to switchOnvif, so the first-password check in onOperateClickItem does not
        // apply here.
        switchOnvif(true);
    }

    private void switchOnvif(boolean open) {
        if (mMQTTCamera == null) {
            // Posts 1 even with no camera, so the presenter redraws.
            mHandler.sendEmptyMessage(1);
            return;
        }
        // A failure also posts 1; the redraw reads the dp again, so the switch shows whatever
        // state the camera reports.
        mMQTTCamera.publishDP(DP_ONVIF_SWITCH, open, new IPublishDpsCallback() {
            @Override
            public void onPublishDpsSuccess() {
                mHandler.sendEmptyMessage(1);
            }

            @Override
            public void onPublishDpsFail(String code, String msg) {
                mHandler.sendEmptyMessage(1);
            }
        });
    }

    @Override
    public void onOperateClickItem(String key, ICameraFunc.OPERATE_TYPE type, boolean status) {
        if (DP_ONVIF_SWITCH.equals(key)) {
            // Only switching on is held back, and only on a camera that has the onvif_pw_changed
            // dp without it being true. A camera without that dp switches directly, and switching
            // off is never held.
            if (status && mMQTTCamera != null && mMQTTCamera.querySupportByDPCode(DP_ONVIF_PW_CHANGED)
                    && !Boolean.TRUE.equals(mMQTTCamera.queryValueByDPCode(DP_ONVIF_PW_CHANGED, Boolean.class))) {
                // the switch stays off until the new password is set
                mHandler.sendEmptyMessage(1);
                // 1 redraws the switch from its dp first, then 2 asks for the new password.
                mHandler.sendEmptyMessage(2);
            } else {
                switchOnvif(status);
            }
            return;
        }
        for (ICameraFunc func : mFuncs) {
            // Empty ids are skipped because every key starts with the empty string; the first func
            // that matches handles the tap.
            if (key != null && !func.getId().isEmpty() && key.startsWith(func.getId())) {
                func.onOperate(key, type, status, mHandler);
                return;
            }
        }
    }

    @Override
    public void onDeviceDpUpdate(String dpCode) {
        // Any dp whose code starts with "onvif" triggers a redraw, including the password reply
        // dp; a null code is skipped.
        if (dpCode != null && dpCode.startsWith("onvif")) {
            mHandler.sendEmptyMessage(1);
        }
    }
}

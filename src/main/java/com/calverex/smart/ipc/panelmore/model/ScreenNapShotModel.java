/*
 * Reads and sends the camera's motion detection area. getScreenNapShot parses the cached
 * motion_area string and posts 10002: arg1 0 with the bean when a region0 is present, and arg1 1
 * with no object otherwise. setScreenNapShot converts the page's rectangle and keeps it until
 * publishScreenNapshot sends it, and cancelSnapshot drops it. The send posts 10001 on success and
 * 10003 on failure, or when no region is pending.
 */
package com.calverex.smart.ipc.panelmore.model;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.android.common.utils.SafeHandler;
import com.calverex.smart.camera.devicecontrol.operate.IPublishDpsCallback;
import com.calverex.smart.camera.uiview.utils.DensityUtil;
import com.calverex.smart.camera.utils.L;
import com.calverex.smart.ipc.panelmore.bean.CameraMotionDesignatedScreenBean;
import com.calverex.smart.ipc.panelmore.utils.PanelMoreUtils;

/**
 * The camera's motion detection area over dp motion_area, a JSON object {"num":1,"region0":{x, y,
 * xlen, ylen}} in percent of the picture. The page's rectangle is turned into percent with the
 * frame's scale onto a 1920x1080 picture, as the presenter turns the camera's area back.
 */
public class ScreenNapShotModel extends BasePanelMoreModel implements IScreenNapShotModel {

    private static final String TAG = "ScreenNapShotModel";
    private static final String DP_MOTION_AREA = "motion_area";

    /**
     * The region waiting to be sent; null means nothing is pending. It is set by setScreenNapShot
     * and cleared by cancelSnapshot.
     */
    private CameraMotionDesignatedScreenBean.Region mRegion;

    public ScreenNapShotModel(Context context, String devId, SafeHandler handler) {
        super(context, devId, handler);
    }

    @Override
    public void getScreenNapShot() {
        CameraMotionDesignatedScreenBean bean = null;
        // With no camera manager, or no cached value, the parse is skipped and the answer is a
        // failure.
        String value = mMQTTCamera == null ? null : mMQTTCamera.queryValueByDPCode(DP_MOTION_AREA, String.class);
        if (!TextUtils.isEmpty(value)) {
            try {
                bean = JSONObject.parseObject(value, CameraMotionDesignatedScreenBean.class);
            } catch (Exception e) {
                L.e(TAG, "motion_area is not json: " + value);
            }
        }
        // A parsed object without region0, such as {"num":1}, also counts as failure.
        boolean ok = bean != null && bean.getRegion0() != null;
        mHandler.sendMessage(mHandler.obtainMessage(10002, ok ? 0 : 1, 0, ok ? bean : null));
    }

    @Override
    public void setScreenNapShot(int left, int top, int right, int bottom) {
        // Uses the device screen's current scale factors. Each call replaces any region set
        // before.
        mRegion = PanelMoreUtils.nativeToRegion(left, top, right, bottom,
                DensityUtil.getScaleX(), DensityUtil.getScaleY(), 19.2F, 10.8F);
    }

    @Override
    public void cancelSnapshot() {
        mRegion = null;
    }

    @Override
    public void publishScreenNapshot() {
        // No camera or no pending region posts 10003 without contacting the camera.
        if (mMQTTCamera == null || mRegion == null) {
            mHandler.sendEmptyMessage(10003);
            return;
        }
        JSONObject area = new JSONObject();
        area.put("num", 1);
        // The pending region is serialised by fastjson as the region0 field next to num 1.
        area.put("region0", mRegion);
        mMQTTCamera.publishDP(DP_MOTION_AREA, area.toJSONString(), new IPublishDpsCallback() {
            @Override
            public void onPublishDpsSuccess() {
                mHandler.sendEmptyMessage(10001);
            }

            @Override
            public void onPublishDpsFail(String errorCode, String errorMsg) {
                mHandler.sendEmptyMessage(10003);
            }
        });
    }
}

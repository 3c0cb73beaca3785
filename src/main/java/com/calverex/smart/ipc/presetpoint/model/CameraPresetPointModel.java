/*
 * Extends the camera panel model with preset point work done through the camera's PTZ manager,
 * which exists only once mMQTTCamera is set. Each result reaches the owner as a message on the
 * shared SafeHandler: the id list as MSG_PRESET_POINTS, and turn and save results as
 * MSG_PRESET_ROTATE and MSG_PRESET_SET with arg1 0 or 1. Direction support is read from the
 * ptz_control schema range, and zoom support from dp support queries; zoom commands are published
 * without a callback.
 */
package com.calverex.smart.ipc.presetpoint.model;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.android.camera.sdk.api.IThingIPCPTZ;
import com.calverex.smart.android.camera.sdk.bean.CollectionPointBean;
import com.calverex.smart.android.common.utils.SafeHandler;
import com.calverex.smart.camera.base.utils.MessageUtil;
import com.calverex.smart.camera.blackpanel.model.CameraPanelModel;
import com.calverex.smart.camera.devicecontrol.mode.CameraFocus;
import com.calverex.smart.camera.devicecontrol.mode.PTZDirection;
import com.calverex.smart.camera.devicecontrol.operate.dp.bean.EnumSchemaExBean;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.sdk.api.IResultCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * A PTZ camera's preset points: the points it keeps (dp memory_point_set), turning to one, saving
 * the current position under one, and the live video, direction and zoom of the camera panel.
 */
public class CameraPresetPointModel extends CameraPanelModel {
    /** obj: the point ids (mpId), in the order the camera keeps them */
    public static final int MSG_PRESET_POINTS = 1150;
    /** arg1: 0 the camera turned to the point (or saved it), 1 it refused */
    public static final int MSG_PRESET_ROTATE = 1151;
    /**
     * arg1 is 0 when the camera accepted the save, and 1 when it failed or when no PTZ manager or
     * point id was available.
     */
    public static final int MSG_PRESET_SET = 1152;

    /**
     * ptz_control is only read for its schema range; the other codes are checked or published.
     */
    private static final String DP_POINT = "memory_point_set";
    private static final String DP_PTZ = "ptz_control";
    private static final String DP_ZOOM = "zoom_control";
    private static final String DP_ZOOM_STOP = "zoom_stop";
    /** memory_point_set type: save the camera's current position as the point */
    private static final int TYPE_SAVE = 1;

    /**
     * Filled by requestPresetPoints; rotatePoint asks the camera again instead of reading this
     * list.
     */
    private final List<CollectionPointBean> points = new ArrayList<>();

    public CameraPresetPointModel(Context context, SafeHandler handler, String devId) {
        super(context, handler, devId);
    }

    /**
     * Null until the camera object exists, so every caller checks the result.
     */
    private IThingIPCPTZ ptz() {
        return mMQTTCamera == null ? null : mMQTTCamera.getPTZManager();
    }

    public void requestPresetPoints() {
        IThingIPCPTZ ptz = ptz();
        if (ptz == null) {
            // Without a PTZ manager the page still receives MSG_PRESET_POINTS, carrying an empty
            // list.
            mHandler.sendMessage(MessageUtil.getMessage(MSG_PRESET_POINTS, new ArrayList<String>()));
            return;
        }
        ptz.requestCollectionPointList(new IThingResultCallback<List<CollectionPointBean>>() {
            @Override
            public void onSuccess(List<CollectionPointBean> result) {
                // The cache is cleared before it is filled, so a null result leaves it empty; the
                // ids keep the camera's order.
                points.clear();
                List<String> ids = new ArrayList<>();
                if (result != null) {
                    points.addAll(result);
                    for (CollectionPointBean p : result) {
                        ids.add(p.getMpId());
                    }
                }
                mHandler.sendMessage(MessageUtil.getMessage(MSG_PRESET_POINTS, ids));
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                // Errors are reported exactly like having no points: an empty list.
                mHandler.sendMessage(MessageUtil.getMessage(MSG_PRESET_POINTS, new ArrayList<String>()));
            }
        });
    }

    /** Turns the camera to the point once the camera's points are known. */
    public void rotatePoint(final String pointId) {
        IThingIPCPTZ ptz = ptz();
        if (ptz == null) {
            return;
        }
        // A fresh list is fetched so that viewCollectionPoint receives the camera's current bean
        // for the id; an id not in the list sends arg1 1.
        ptz.requestCollectionPointList(new IThingResultCallback<List<CollectionPointBean>>() {
            @Override
            public void onSuccess(List<CollectionPointBean> result) {
                for (CollectionPointBean p : result) {
                    if (pointId.equals(p.getMpId())) {
                        ptz.viewCollectionPoint(p, resultTo(MSG_PRESET_ROTATE));
                        return;
                    }
                }
                mHandler.sendMessage(MessageUtil.getMessage(MSG_PRESET_ROTATE, 1));
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                mHandler.sendMessage(MessageUtil.getMessage(MSG_PRESET_ROTATE, 1));
            }
        });
    }

    /** Saves where the camera looks now as the point. */
    public void setPresetSet(String pointId) {
        IThingIPCPTZ ptz = ptz();
        // A missing manager or id reports failure at once instead of publishing.
        if (ptz == null || pointId == null) {
            mHandler.sendMessage(MessageUtil.getMessage(MSG_PRESET_SET, 1));
            return;
        }
        // Builds the dp value: for pointId "3" the JSON is equivalent to
        // {"type":1,"data":{"mpId":"3"}}.
        JSONObject data = new JSONObject();
        data.put("mpId", pointId);
        JSONObject value = new JSONObject();
        value.put("type", TYPE_SAVE);
        value.put("data", data);
        ptz.publishDps(DP_POINT, value.toJSONString(), resultTo(MSG_PRESET_SET));
    }

    /**
     * Turns an SDK result into message what, with arg1 0 on success and 1 on error; both turning
     * and saving use it.
     */
    private IResultCallback resultTo(final int what) {
        return new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                mHandler.sendMessage(MessageUtil.getMessage(what, 1));
            }

            @Override
            public void onSuccess() {
                mHandler.sendMessage(MessageUtil.getMessage(what, 0));
            }
        };
    }

    /**
     * The directions the camera cannot turn, from its ptz_control range: 1 not up/down, 2 not
     * left/right, -1 neither, 0 all.
     */
    public int supportDirection() {
        // With no camera, or no enum schema or range for ptz_control, the result is 0.
        EnumSchemaExBean schema = mMQTTCamera == null ? null
                : mMQTTCamera.querySchemaPropertyByDPCode(DP_PTZ, EnumSchemaExBean.class);
        if (schema == null || schema.getRange() == null) {
            return 0;
        }
        List<String> range = schema.getRange();
        // A pair of directions counts when either of its two values is in the range. For example,
        // a range holding only UP's value gives ud true and lr false, so the method returns 2.
        boolean ud = range.contains(PTZDirection.UP.getDpValue()) || range.contains(PTZDirection.DOWN.getDpValue());
        boolean lr = range.contains(PTZDirection.LEFT.getDpValue()) || range.contains(PTZDirection.RIGHT.getDpValue());
        if (!ud && !lr) {
            return -1;
        }
        return !ud ? 1 : (!lr ? 2 : 0);
    }

    public boolean isSupportFocus() {
        IThingIPCPTZ ptz = ptz();
        return ptz != null && ptz.querySupportByDPCode(DP_ZOOM);
    }

    public void setFocus(CameraFocus focus) {
        IThingIPCPTZ ptz = ptz();
        if (ptz != null) {
            // No callback is given, so a failed zoom command is not reported.
            ptz.publishDps(DP_ZOOM, focus.getDpValue(), null);
        }
    }

    public void stopFocus() {
        IThingIPCPTZ ptz = ptz();
        // zoom_stop is sent as true, and only when the camera supports that dp.
        if (ptz != null && ptz.querySupportByDPCode(DP_ZOOM_STOP)) {
            ptz.publishDps(DP_ZOOM_STOP, true, null);
        }
    }
}

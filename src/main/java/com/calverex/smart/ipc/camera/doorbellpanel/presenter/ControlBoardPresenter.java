/*
 * Builds a fixed list of two enabled functions, motion detection and photo album, and routes a tap
 * by its type key to the view's matching navigation method with the device id. The list is built
 * once in the constructor, and getDataPreviewList returns that same mutable instance. After
 * onDestroy the view reference is gone and taps do nothing.
 */
package com.calverex.smart.ipc.camera.doorbellpanel.presenter;

import android.content.Context;

import com.calverex.smart.camera.base.bean.ControlFuncBean;
import com.calverex.smart.ipc.camera.doorbellpanel.view.IControlBoardView;
import com.calverex.smart.ipc.camera.doorbellpanel.view.IDoorBellCameraView;
import com.calverex.smart.ipc.camera.ui.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The door bell panel's control board: the functions it offers (the board's view opens the
 * camera's motion detection settings and its album) and what a tap on each does.
 */
public class ControlBoardPresenter {
    public static final String FUNC_MOTION_MONITOR = "func_motion_monitor";
    public static final String FUNC_PHOTOS = "func_photos";

    private final String mDevId;
    private IControlBoardView mView;
    /**
     * Filled once in the constructor: motion monitor first, then photos.
     */
    private final List<ControlFuncBean> mPreviewList = new ArrayList<>();

    public ControlBoardPresenter(Context context, IControlBoardView view, IDoorBellCameraView doorBellView, String devId) {
        mView = view;
        mDevId = devId;
        mPreviewList.add(new ControlFuncBean(FUNC_MOTION_MONITOR, context.getString(R.string.ipc_alarm_type_motion_detected_txt),
                R.drawable.camera_message_motion, ControlFuncBean.STATUS.ENABLE));
        mPreviewList.add(new ControlFuncBean(FUNC_PHOTOS, context.getString(R.string.ipc_photo_album_title),
                R.drawable.camera_snapshot, ControlFuncBean.STATUS.ENABLE));
    }

    public List<ControlFuncBean> getDataPreviewList() {
        return mPreviewList;
    }

    /**
     * A type that matches neither key falls through with no effect.
     */
    public void onFuncClick(String type) {
        if (mView == null) {
            return;
        }
        // Compared against the same FUNC_ keys the beans were built with, so a bean's type maps
        // straight to its action.
        if (FUNC_MOTION_MONITOR.equals(type)) {
            mView.gotoMonitionMonitorActivity(mDevId);
        } else if (FUNC_PHOTOS.equals(type)) {
            mView.gotoPhotosActivity(mDevId);
        }
    }

    public void onDestroy() {
        // Dropping the view makes onFuncClick return early from now on.
        mView = null;
    }
}

/*
 * Sets up the top bar of the multi-camera screen, wiring its tip and close icons, and shows the
 * selected camera's name and an online dot. The tip icon sends code 8 to the listener, and the
 * close icon runs the activity's back handling. updateTitleName is meant to be called with the
 * currently shown MultiCameraView whenever it or its status changes.
 */
package com.calverex.smart.ipc.camera.multi.activity.assist;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calverex.smart.video.utils.StatusBarCompat;
import com.calverex.smart.camera.utils.RXClickUtils;
import com.calverex.smart.ipc.camera.multi.activity.CameraMultiActivity;
import com.calverex.smart.ipc.camera.multi.camera.bean.MultiCameraBean;
import com.calverex.smart.ipc.camera.multi.camera.ui.MultiCameraView;
import com.calverex.smart.ipc.camera.multi.contract.IMultiPresenter;
import com.calverex.smart.ipc.camera.multi.listener.OnMultiOperateListener;
import com.calverex.smart.ipc.camera.ui.R;
import com.calverex.smart.sdk.bean.DeviceBean;

public class MultiToolBarAssist {
    private final CameraMultiActivity mMultiActivity;

    private final IMultiPresenter mPresenter;

    private TextView mToolTitleView;

    /**
     * May be null; the tip click checks it before use, so a null listener turns that click into a
     * no-op.
     */
    private OnMultiOperateListener operateListener;

    public MultiToolBarAssist(CameraMultiActivity multiActivity, IMultiPresenter presenter,OnMultiOperateListener mCameraViewListener) {
        mPresenter = presenter;
        mMultiActivity = multiActivity;
        operateListener = mCameraViewListener;
        initToolbar();
    }

    /**
     * Public and runs from the constructor; calling it again looks up the views again and
     * registers their click handlers anew.
     */
    public void initToolbar() {
        // The status bar is painted solid black to match the dark screen.
        StatusBarCompat.setStatusBarColor(mMultiActivity, Color.parseColor("#000000"));

        mToolTitleView = mMultiActivity.findViewById(R.id.tb_title_view);
        ImageView ivTip = mMultiActivity.findViewById(R.id.iv_multi_tip);
        ImageView ivClose = mMultiActivity.findViewById(R.id.iv_multi_close);

        RXClickUtils.clickView(ivTip, new RXClickUtils.IRxCallback() {
            @Override
            public void rxOnClick(View v) {
                if (operateListener!=null){
                    operateListener.onClick(8);
                }
            }
        });

        RXClickUtils.clickView(ivClose, new RXClickUtils.IRxCallback() {
            @Override
            public void rxOnClick(View v) {
                mMultiActivity.onBackPressed();
            }
        });

        RXClickUtils.clickView(mToolTitleView, null);
    }


    public void updateTitleName(MultiCameraView view) {
        // Does nothing until initToolbar has found the title view, or when no camera view is
        // given.
        if (mToolTitleView == null || view == null) {
            return;
        }
        MultiCameraBean camera = view.getCameraBean();
        // With no camera bean the name is left as it was, but the status dot below is still set.
        if (camera != null) {
            DeviceBean bean = camera.getDeviceBean();
            mToolTitleView.setText(bean.getName());
        }

        // 始终更新设备在线状态
        boolean isOffLine = view.isUnSupport() || view.isOffline();
        // An unsupported camera is shown as offline, with the red dot; only a supported, online
        // camera gets green.
        if (isOffLine) {
            mToolTitleView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.multi_list_title_status_red, 0, 0, 0);
        } else {
            mToolTitleView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.multi_list_title_status_green, 0, 0, 0);
        }
    }
}

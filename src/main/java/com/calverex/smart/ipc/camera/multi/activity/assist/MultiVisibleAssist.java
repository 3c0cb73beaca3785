/*
 * Shows or hides the multi-camera screen's views from two inputs, whether the presenter's camera
 * list is empty and whether the activity is in portrait. The views come in through the
 * constructor, except the no-device tip, which is looked up here, and all must be non-null because
 * updateWidgetVisible runs right away. Visibility changes only when updateWidgetVisible is called
 * again, so the caller must call it after the camera list or orientation changes.
 */
package com.calverex.smart.ipc.camera.multi.activity.assist;

import android.view.View;

import com.calverex.smart.ipc.camera.multi.activity.CameraMultiActivity;
import com.calverex.smart.ipc.camera.multi.camera.bean.MultiCameraBean;
import com.calverex.smart.ipc.camera.multi.contract.IMultiPresenter;
import com.calverex.smart.ipc.camera.ui.R;

import java.util.List;

public class MultiVisibleAssist {
    private final CameraMultiActivity mMultiActivity;

    private final IMultiPresenter mPresenter;

    private final View tvTitle;
    private final View vpMain;
    private final View tvNoDeviceTip;
    private final View cameraMultiSelect;
    private final View cameraTabLayout;
    private final View ivFullScreen;
    private final View mFullScreenOperateLayout;
    private final View mFullToolBar;
    private final View mToolBar;
    private final View ptzControlView;

    public MultiVisibleAssist(CameraMultiActivity multiActivity, IMultiPresenter presenter,
                              View tvTitle,
                              View vpMain,
                              View cameraMultiSelect,
                              View cameraTabLayout,
                              View ivFullScreen,
                              View operateLayoutView,
                              View fullToolBar,
                              View toolBar,
                              View ptzControlView) {
        mMultiActivity = multiActivity;
        mPresenter = presenter;
        this.tvTitle = tvTitle;
        this.vpMain = vpMain;
        this.cameraMultiSelect = cameraMultiSelect;
        this.cameraTabLayout = cameraTabLayout;
        this.ivFullScreen = ivFullScreen;
        this.mFullScreenOperateLayout = operateLayoutView;
        this.mFullToolBar = fullToolBar;
        this.mToolBar = toolBar;
        this.ptzControlView = ptzControlView;
        this.tvNoDeviceTip = multiActivity.findViewById(R.id.tv_no_device_tip);
        updateWidgetVisible();
    }

    public void updateWidgetVisible() {
        List<MultiCameraBean> cams = mPresenter.getCameraList();
        // A null list counts as empty, the same as a list of zero cameras.
        boolean showNoTip = cams == null || cams.size() == 0;
        boolean isPortrait = mMultiActivity.isPortrait();

        // With no cameras, only the tip and the toolbar for the current orientation stay visible.
        tvNoDeviceTip.setVisibility(showNoTip ? View.VISIBLE : View.GONE);
        // Example: portrait with 2 cameras shows title, pager, selector, tab layout, full-screen
        // icon and PTZ control, and hides the full-screen operate layout; in landscape only the
        // pager and operate layout stay.
        tvTitle.setVisibility(!showNoTip && isPortrait ? View.VISIBLE : View.GONE);
        vpMain.setVisibility(!showNoTip ? View.VISIBLE : View.GONE);
        cameraMultiSelect.setVisibility(!showNoTip && isPortrait ? View.VISIBLE : View.GONE);
        cameraTabLayout.setVisibility(!showNoTip && isPortrait ? View.VISIBLE : View.GONE);
        ivFullScreen.setVisibility(!showNoTip && isPortrait ? View.VISIBLE : View.GONE);
        mFullScreenOperateLayout.setVisibility(!showNoTip && !isPortrait ? View.VISIBLE : View.GONE);
        ptzControlView.setVisibility(!showNoTip && isPortrait ? View.VISIBLE : View.GONE);
        // The two toolbars depend on orientation alone, so exactly one of them shows even when
        // there are no cameras.
        mToolBar.setVisibility(isPortrait ? View.VISIBLE : View.GONE);
        mFullToolBar.setVisibility(isPortrait ? View.GONE : View.VISIBLE);
    }
}

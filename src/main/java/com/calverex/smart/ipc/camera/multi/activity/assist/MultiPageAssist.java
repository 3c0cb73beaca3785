/*
 * Puts the activity's main pager (vp_main) on screen and feeds it the presenter's camera list
 * through a CameraMultiPagerAdapter. The constructor must find the view before initView, which
 * builds the adapter, sizes the pager, registers the page listener and attaches the adapter, then
 * loads the first data. Taps, double taps and long presses on a tile come back through
 * mItemListener. Single tap moves the shared focus camera, double tap toggles one-camera-per-page
 * mode and reloads, and long press opens the device's own panel. Resume, pause and size changes
 * are passed on to the adapter.
 */
package com.calverex.smart.ipc.camera.multi.activity.assist;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.camera.base.utils.UrlRouterUtils;
import com.calverex.smart.ipc.camera.multi.activity.CameraMultiActivity;
import com.calverex.smart.ipc.camera.multi.adapter.CameraMultiPagerAdapter;
import com.calverex.smart.ipc.camera.multi.camera.CameraCacheManager;
import com.calverex.smart.ipc.camera.multi.camera.bean.MultiCameraBean;
import com.calverex.smart.ipc.camera.multi.camera.ui.MultiCameraView;
import com.calverex.smart.ipc.camera.multi.contract.IMultiPresenter;
import com.calverex.smart.ipc.camera.multi.listener.OnCameraItemListener;
import com.calverex.smart.ipc.camera.multi.widget.InterceptViewPager;
import com.calverex.smart.ipc.camera.ui.R;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.List;
import java.util.Set;

public class MultiPageAssist {
    private static final String TAG = MultiPageAssist.class.getSimpleName();

    private final CameraMultiActivity mMultiActivity;
    private final IMultiPresenter mPresenter;

    /**
     * Height-to-width ratio of the pager area, 9/16 = 0.5625, so a 1080 px wide pager gets 607 px
     * of height.
     */
    public static final float FIX_SHOW_RATE = (float) 9 / 16;

    private InterceptViewPager vpMain;
    private CameraMultiPagerAdapter mPagerAdapter;

    /**
     * The adapter reads this through mItemListener.isLayoutClickable(), so setClickable can turn
     * off tile clicks and pager swiping together.
     */
    private boolean isLayoutClickable = true;
    /**
     * 单屏显示
     */
    private boolean isSingleShow;

    private final OnCameraItemListener mItemListener = new OnCameraItemListener() {
        @Override
        public boolean isLayoutClickable() {
            return isLayoutClickable;
        }

        @Override
        public void onItemClick(MultiCameraView cameraView) {
            // Records the tapped camera as the focus in the shared CameraCacheManager, then asks
            // that tile to refresh.
            changeFocus(cameraView.getCameraBean());
            cameraView.checkToRefresh();
        }

        @Override
        public void onDoubleClick(MultiCameraView cameraView, int allPosition) {
            L.d(TAG, "onDoubleClick: isSingleShow: " + isSingleShow + " allPosition: " + allPosition);
            // Flipping the flag before updateDataList makes the reload pick the new layout.
            // keepFocus is the inverse of the new flag: false when entering single view, true when
            // going back to the grid.
            isSingleShow = !isSingleShow;
            updateDataList(mPresenter.getCameraList(), mMultiActivity.getChannel(),!isSingleShow);
            mMultiActivity.resetPTZView();
        }

        @Override
        public void onLongItemClick(MultiCameraBean multiCamera) {
            if (multiCamera != null) {
                // Marks the camera to keep its connection and stops pager scrolling before leaving
                // for the device page. A uiType of "NA" goes to the camera type activity; any
                // other uiType opens the panel with ignoreDisconnect set.
                multiCamera.setExitKeepConnect(true);
                vpMain.setTempForbidScroll(true);
                DeviceBean deviceBean = multiCamera.getDeviceBean();
                String uiType = deviceBean.getUiType();
                String uiName = deviceBean.getUiName();
                if ("NA".equals(uiType)) {
                    UrlRouterUtils.gotoCameraTypeActivity(mMultiActivity, deviceBean.getDevId(), uiType, uiName);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("ignoreDisconnect", true);
                    UrlRouterUtils.gotoRnPanel(mMultiActivity, deviceBean.getDevId(), bundle);
                }
            }
        }
    };

    public MultiPageAssist(CameraMultiActivity multiActivity, IMultiPresenter presenter) {
        mPresenter = presenter;
        mMultiActivity = multiActivity;
        findView();
        initView();
    }

    public void resetSingleShow(){
        isSingleShow = false;
    }

    public boolean isSingleScreenShow(){
        return isSingleShow;
    }

    public void updateDataList(List<MultiCameraBean> dataList, int channel,  boolean isKeepFocus) {
        // In single view the channel count is forced to 1, so each page holds one camera whatever
        // the selected channel count is.
        if (isSingleShow) {
            mPagerAdapter.setCameraList(dataList, vpMain, 1, isKeepFocus);
        } else {
            mPagerAdapter.setCameraList(dataList, vpMain, channel, isKeepFocus);
        }
    }

    public Set<MultiCameraBean> getUserList() {
        // Returns null only while the adapter has not been built.
        return mPagerAdapter != null ? mPagerAdapter.getUserList() : null;
    }

    public void requestNVRLayout(boolean isPortrait) {
        int screenWidth = mMultiActivity.getScreenWidth();
        int screenHeight = mMultiActivity.getScreenHeight();
        // Swaps the values so screenWidth is always the short side and screenHeight the long side,
        // whatever the current orientation.
        if (screenWidth > screenHeight) {
            int tempSize = screenWidth;
            screenWidth = screenHeight;
            screenHeight = tempSize;
        }

        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) vpMain.getLayoutParams();
        int widgetWidth;
        int widgetHeight;
        if (isPortrait) {
            widgetWidth = screenWidth;
            // Portrait: full short side wide, 9/16 of it high, with side margins cleared.
            widgetHeight = (int) (screenWidth * FIX_SHOW_RATE);
            layoutParams.leftMargin = 0;
            layoutParams.rightMargin = 0;
        } else {
            float screenRate = screenWidth * 1.0f / screenHeight;
            widgetHeight = screenWidth;
            // Landscape keeps the short side as height. Example: 1080x2340 gives rate 0.46, at or
            // below 0.5625, so width = 1080/0.5625 = 1920 and each side margin is (2340-1920)/2 =
            // 210. A 1200x1600 screen gives rate 0.75, so the pager takes the full 1600 width, and
            // the margins are not changed in that branch.
            if (screenRate > FIX_SHOW_RATE) {
                widgetWidth = screenHeight;
            } else {
                widgetWidth = (int) (widgetHeight / FIX_SHOW_RATE);
                int remainSize = (screenHeight - widgetWidth) / 2;
                layoutParams.leftMargin = remainSize;
                layoutParams.rightMargin = remainSize;
            }
        }

        layoutParams.width = widgetWidth;
        layoutParams.height = widgetHeight;
        // The adapter learns the new tile area before the pager is re-laid out with it.
        mPagerAdapter.updateWidgetSize(layoutParams.width, layoutParams.height);
        vpMain.setLayoutParams(layoutParams);
    }

    public void resumeActivity() {
        mPagerAdapter.resumeActivity();
    }

    public void pauseActivity() {
        mPagerAdapter.pauseActivity();
    }

    public void setClickable(boolean isEnable) {
        isLayoutClickable = isEnable;
        vpMain.setCanScroll(isEnable);
    }

    private void changeFocus(MultiCameraBean currentCameraBean) {
        L.d(TAG, "changeFocus: cameraBean: " + currentCameraBean);
        CameraCacheManager.getInstance().setFocusCameraBean(currentCameraBean);
    }

    private void findView() {
        vpMain = mMultiActivity.findViewById(R.id.vp_main);
    }

    private void initView() {
        mPagerAdapter = new CameraMultiPagerAdapter(mMultiActivity, mItemListener);
        requestNVRLayout(mMultiActivity.isPortrait());
        vpMain.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                mPagerAdapter.setCurPagerIndex(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Keeps one page on each side of the current one alive.
        vpMain.setOffscreenPageLimit(1);
        vpMain.setAdapter(mPagerAdapter);
        // The first load uses keepFocus false.
        updateDataList(mPresenter.getCameraList(), mMultiActivity.getChannel(), false);
    }
}

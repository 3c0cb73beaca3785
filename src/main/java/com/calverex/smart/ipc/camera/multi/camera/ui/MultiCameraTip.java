/*
 * Adds talk and record indicators on top of a camera cell when they are needed. The ripple view
 * and the record chronometer are each created on first use and attached to the given ViewGroup at
 * the HIGH view level. The stop methods do nothing if the matching view was never created.
 */
package com.calverex.smart.ipc.camera.multi.camera.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.calverex.smart.camera.uiview.view.ChronometerLayout;
import com.calverex.smart.camera.uiview.view.RippleGroupView;
import com.calverex.smart.ipc.camera.multi.utils.ViewUtil;
import com.calverex.smart.ipc.camera.ui.R;

public class MultiCameraTip implements IMultiCameraTip {
    private ChronometerLayout mChronometerLayout;
    private RippleGroupView mRippleView;
    private Context mContext;
    private int mSize;
    private ViewGroup mViewGroup;

    public MultiCameraTip(Context context, ViewGroup viewGroup) {
        mContext = context;
        mViewGroup = viewGroup;
    }

    private void checkRippleGroup() {
        if (mRippleView == null) {
            mRippleView = new RippleGroupView(mContext);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -1);
            layoutParams.gravity = Gravity.CENTER;
            mRippleView.setLayoutParams(layoutParams);
            mRippleView.setClipChildren(false);
            mRippleView.setClipToPadding(false);
            // mSize is read only here, so setSize must be called before the first talk call for
            // the size to reach the ripple view.
            mRippleView.setSize(mSize);
            ViewUtil.addView(mViewGroup, mRippleView, ViewUtil.ViewLevel.HIGH);
        }
    }

    private void checkChronometer() {
        if (mChronometerLayout == null) {
            mChronometerLayout = new ChronometerLayout(mContext);
            // -2 is WRAP_CONTENT. The timer is centered horizontally near the top, with its top
            // margin and side padding taken from dimension resources.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-2, -2);
            params.gravity = Gravity.CENTER_HORIZONTAL;
            params.topMargin = (int) mContext.getResources().getDimension(R.dimen.thing_dp_16);
            mChronometerLayout.setLayoutParams(params);
            mChronometerLayout.setBackgroundResource(R.drawable.camera_record_point_bg);
            mChronometerLayout.setGravity(Gravity.CENTER);
            int padding = (int) mContext.getResources().getDimension(R.dimen.thing_dp_10);
            mChronometerLayout.setPadding(padding, 0, padding, 0);
            ViewUtil.addView(mViewGroup, mChronometerLayout, ViewUtil.ViewLevel.HIGH);
        }
    }

    @Override
    public void startTalking() {
        checkRippleGroup();
        // Does not touch visibility, so once stopTalking has set the view to GONE, only
        // prepareTalking shows the ripple again.
        mRippleView.showWaveAnimation();
    }

    @Override
    public void prepareTalking() {
        checkRippleGroup();
        mRippleView.showMonidicator();
        mRippleView.setVisibility(View.VISIBLE);
    }

    @Override
    public void stopTalking() {
        if (mRippleView == null) {
            return;
        }
        // Clears the wave animation and the indicator, then hides the view.
        mRippleView.clearWaveAnimation();
        mRippleView.dismissMonidicator();
        mRippleView.setVisibility(View.GONE);
    }

    @Override
    public void realStopTalking() {
        if (mRippleView == null) {
            return;
        }
        // Only hides the view, leaving the animation and indicator state as they are.
        mRippleView.setVisibility(View.GONE);
    }

    @Override
    public void startRecord() {
        checkChronometer();
        // Each call reuses the single chronometer made by checkChronometer.
        mChronometerLayout.startRecordRefresh(mContext);
    }

    @Override
    public void stopRecord() {
        if (mChronometerLayout == null) {
            return;
        }
        mChronometerLayout.stopRecordRefresh();
    }

    @Override
    public void setSize(int size) {
        mSize = size;
    }
}

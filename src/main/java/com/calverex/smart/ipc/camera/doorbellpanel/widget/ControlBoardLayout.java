/*
 * A RelativeLayout that shows the doorbell panel's function buttons in a three-column grid and
 * hands clicks to a ControlBoardPresenter, acting as that presenter's IControlBoardView.
 * Construction inflates the layout and wires up an empty adapter. initControlBoardPresenter must
 * then be called with the device id, because item clicks and updateUIStatus both use mPresenter.
 * The presenter calls back updateUIStatus and the goto methods, and it is destroyed when the view
 * leaves the window.
 */
package com.calverex.smart.ipc.camera.doorbellpanel.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.api.router.UrlBuilder;
import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.camera.base.adapter.PanelControlAdapter;
import com.calverex.smart.camera.base.utils.CameraUIThemeUtils;
import com.calverex.smart.camera.base.utils.UrlRouterUtils;
import com.calverex.smart.camera.uiview.decoration.PanelItemDecoration;
import com.calverex.smart.camera.utils.AppUtils;
import com.calverex.smart.ipc.camera.doorbellpanel.presenter.ControlBoardPresenter;
import com.calverex.smart.ipc.camera.doorbellpanel.view.IControlBoardView;
import com.calverex.smart.ipc.camera.doorbellpanel.view.IDoorBellCameraView;
import com.calverex.smart.ipc.camera.ui.R;
import com.calverex.stencil.utils.ActivityUtils;

public class ControlBoardLayout extends RelativeLayout implements IControlBoardView {

    private static final int ITEM_COUNT = 3;
    private RecyclerView mRvController;
    private ControlBoardPresenter mPresenter;
    private Context mContext;
    private PanelControlAdapter mAdapter;

    /**
     * Passes the clicked item's type string straight to the presenter.
     */
    private PanelControlAdapter.OnItemClickListener mOnItemClickListener = new PanelControlAdapter.OnItemClickListener() {
        @Override
        public void onClick(String type) {
            mPresenter.onFuncClick(type);
        }
    };

    public ControlBoardLayout(Context context) {
        this(context, null);
    }

    public ControlBoardLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ControlBoardLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void initControlBoardPresenter(Context context, IDoorBellCameraView view, String devId) {
        mPresenter = new ControlBoardPresenter(context, this, view, devId);
        // Loads the presenter's first item list into the adapter.
        mAdapter.updateData(mPresenter.getDataPreviewList());
    }

    private void initView(Context context) {
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.camera_layout_control_panel_doorbell, this, true);
        mRvController = findViewById(R.id.rv_controller);
        mAdapter = new PanelControlAdapter(mContext, mOnItemClickListener, this);
        mRvController.addItemDecoration(new PanelItemDecoration(mContext, ITEM_COUNT));
        // ITEM_COUNT sets both the grid's span count and the decoration's column count, so the two
        // stay in step.
        mRvController.setLayoutManager(new GridLayoutManager(mContext, ITEM_COUNT));
        mRvController.setAdapter(mAdapter);
    }

    @Override
    public void updateUIStatus() {
        // Reloads the whole list from the presenter and redraws every item.
        mAdapter.updateData(mPresenter.getDataPreviewList());
        mAdapter.notifyDataSetChanged();
    }

    public void gotoActivity(Intent intent) {
        // mContext must be an Activity, or the cast throws ClassCastException.
        ActivityUtils.startActivityForResult((Activity) mContext, intent, 0, 0, false);
    }

    @Override
    public void gotoMonitionMonitorActivity(String uuid) {

        Bundle bundle = new Bundle();
        bundle.putString("extra_camera_uuid", uuid);
        // The route is built on the application context, and the camera uuid goes in the
        // extra_camera_uuid extra.
        UrlBuilder urlBuilder = new UrlBuilder(AppUtils.getContext(), "camera_motion_monitor").putExtras(bundle);
        UrlRouter.execute(urlBuilder);
    }

    @Override
    public void gotoPhotosActivity(String mDid) {
        // The current UI theme id is passed along with the device id.
        UrlRouterUtils.gotoLocalVideoPhoto(getContext(), mDid, CameraUIThemeUtils.getCurrentThemeId());
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // This is null when initControlBoardPresenter was never called.
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
    }
}

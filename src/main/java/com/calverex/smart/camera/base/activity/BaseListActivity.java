/*
 * Base for list-style camera setting screens, backed by a RecyclerView the view layer fills
 * through updateSettingList. Creation pushes the intent's theme and applies it, restores or reads
 * the device id, sets the layout, then builds the toolbar title from getActivityTitle and a
 * vertical list with the shared adapter. delayToFinish schedules finishActivity 150 ms later on a
 * caller-supplied handler, and onDestroy cancels any pending run and pops the theme pushed at
 * creation.
 */
package com.calverex.smart.camera.base.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.android.camera.sdk.ThingIPCSdk;
import com.calverex.smart.camera.base.utils.CameraUIThemeUtils;
import com.calverex.smart.camera.base.view.IBaseListView;
import com.calverex.smart.camera.panelimpl.dialog.utils.CameraDialogUtil;
import com.calverex.smart.camera.uiview.adapter.CameraSettingCommonRecycleAdapter;
import com.calverex.smart.camera.uiview.adapter.OnItemOperateListener;
import com.calverex.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.calverex.smart.camera.uiview.bean.ThirdControlBean;
import com.calverex.smart.camera.utils.ActivityUtils;
import com.calverex.smart.camera.utils.ThingUriIntent;
import com.calverex.smart.ipc.camera.ui.R;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.utils.CommonUtil;
import com.calverex.stencil.base.activity.BaseActivity;

import java.util.List;

public abstract class BaseListActivity extends BaseActivity implements
        OnItemOperateListener, IBaseListView {

    protected CameraSettingCommonRecycleAdapter mAdapter;
    protected RecyclerView rv;
    protected String mDevId;
    protected boolean isFront;
    /**
     * Delay in milliseconds before finishRunnable runs after delayToFinish.
     */
    private static final int DELAY_TIME = 150;
    /**
     * The last handler given to delayToFinish, kept so onDestroy can cancel the pending finish on
     * it.
     */
    private Handler mFinishHandler;

    public abstract String getActivityTitle();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        int theme = getThemeFromIntent();
        if (theme >= 0){
            CameraUIThemeUtils.getInstance().pushTheme(theme != 2 ? 1 : 2);
        }
        initTheme();
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            mDevId = savedInstanceState.getString("devId");
        }
        // -1 selects the default layout camera_activity_newui_base_list. A subclass layout must
        // still contain rv_common_list, because initView uses that view without a null check.
        int contentViewId = getContentViewId();
        if (contentViewId == -1) {
            contentViewId = R.layout.camera_activity_newui_base_list;
        }

        ActivityUtils.attachActivity(this);
        // The content view is set before checkDevId, initTitleBar and initView, since the latter
        // two look up views by id.
        setContentView(contentViewId);
        checkDevId();
        initTitleBar();
        initView();
    }

    private int getThemeFromIntent() {
        int theme = -1;
        Intent intent = this.getIntent();
        if(intent != null){
            theme = ThingUriIntent.getIntExtra(intent,"theme", -1);
        }
        return theme;
    }

    protected void initTheme() {
        setTheme(CameraUIThemeUtils.getCurrentThemeResId());
    }

    /**
     * The intent's uuid overrides a restored id and is checked against the home data manager; a
     * missing bean ends the camera flow and finishes this activity. With no id and no intent both
     * happen, while no id and no uuid extra calls only finishCamera.
     */
    private void checkDevId() {
        Intent intent = this.getIntent();
        if (mDevId == null && intent == null) {
            ActivityUtils.finishCamera();
            finish();
        } else if (mDevId == null && intent.getStringExtra("extra_camera_uuid") == null) {
            ActivityUtils.finishCamera();
            return;
        } else if (intent.getStringExtra("extra_camera_uuid") != null) {
            mDevId = intent.getStringExtra("extra_camera_uuid");
            DeviceBean deviceBean = ThingIPCSdk.getHomeProxy().getDataInstance().getDeviceBean(mDevId);
            if (deviceBean == null) {
                ActivityUtils.finishCamera();
                finish();
            }
        }
    }

    protected int getContentViewId() {
        return -1;
    }

    /**
     * Looks up the toolbar, sets the subclass title, then installs the default back navigation.
     */
    private void initTitleBar() {
        initToolbar();
        setTitle(getActivityTitle());
        setDisplayHomeAsUpEnabled(null);
    }

    /**
     * A single instance is kept so removeCallbacks can match exactly what was posted.
     */
    private final Runnable finishRunnable = new Runnable() {
        @Override
        public void run() {
            finishActivity();
        }
    };

    @Override
    public void delayToFinish(Handler h) {
        mFinishHandler = h;
        mFinishHandler.removeCallbacks(finishRunnable);
        mFinishHandler.postDelayed(finishRunnable, DELAY_TIME);
    }
    @Override
    public void initSystemBarColor() {
        // Uses the same theme-to-colour mapping as the camera base: theme id 1 gives #161616, any
        // other id gives white.
        boolean statusFontLight = !(CameraUIThemeUtils.getCurrentThemeId() == 1);
        int statusColor = statusFontLight ? Color.WHITE : Color.parseColor("#161616");

        CommonUtil.initSystemBarColor(this, statusColor, true, statusFontLight);
    }
    /**
     * 初始化ToolBar
     */
    @Override
    protected void initToolbar() {
        if (mToolBar == null) {
            mToolBar = (Toolbar) findViewById(R.id.toolbar_top_view);
        }
    }

    @Override
    protected void setDisplayHomeAsUpEnabled(View.OnClickListener onClickListener) {
        if (null != mToolBar) {
            mToolBar.setNavigationContentDescription(getResources().getString(R.string.auto_test_toolbar_navigation));

            if (null != onClickListener) {
                mToolBar.setNavigationOnClickListener(onClickListener);
            } else {
                mToolBar.setNavigationOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onBackPressed();
                    }
                });
            }
        }
    }

    @Override
    protected boolean isAdaptTheme() {
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pops only when onCreate pushed, because both checks read the same intent extra.
        int theme = getThemeFromIntent();
        if (theme >= 0){
            CameraUIThemeUtils.getInstance().popTopTheme();
        }
        ActivityUtils.detachActivity(this);
        // Cancels a pending delayed finish so finishActivity does not run after the activity is
        // destroyed.
        if(mFinishHandler != null){
            mFinishHandler.removeCallbacks(finishRunnable);
        }
    }

    /**
     * The listener callbacks below are empty defaults that subclasses override as needed.
     */
    @Override
    public void onThirdSupportClick(String uuid) {

    }

    @Override
    public void onThirdSupportClick(ThirdControlBean thirdControlBean) {

    }

    @Override
    public void onProgressChanged(String name, int process) {

    }

    private void initView() {
        // This activity is passed twice to the adapter, since it is also the OnItemOperateListener
        // for item actions.
        mAdapter = new CameraSettingCommonRecycleAdapter(this, this);
        rv = (RecyclerView) findViewById(R.id.rv_common_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        rv.setLayoutManager(linearLayoutManager);
        rv.setAdapter(mAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        isFront = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isFront = false;
    }

    @Override
    protected String getPageName() {
        return "BaseListActivity";
    }

    @Override
    public void updateSettingList(List<IDisplayableItem> items) {
        // Replaces all items and redraws the whole list rather than applying item-level changes.
        mAdapter.setItems(items);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void gotoActivity(Intent intent) {
        com.calverex.stencil.utils.ActivityUtils.startActivityForResult(this, intent, 0, 0, false);
    }

    @Override
    public void showLoading() {
        CameraDialogUtil.getInstance().showLoadingDialog(this, "", true);
    }

    @Override
    public void hideLoading() {
        CameraDialogUtil.getInstance().hideLoadingDialog();
    }
}

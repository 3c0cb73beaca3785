/*
 * Shows one sharing relation with another user: that user's info, a remark that can be edited, and
 * the list of devices shared to or from them. onCreate reads the share type in initView before
 * initAdapter passes it to the adapter, and creates the presenter before initData asks it for
 * data. The presenter pushes results back through updateShareDevsList and setSharedUserInfo. The
 * activity registers on the SDK event bus in onCreate and unregisters in onDestroy. While
 * registered, each UpdateSharedDeviceListModel event triggers a fresh fetch.
 */
package com.calverex.smart.sharedevice.ui;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.commonbiz.api.family.FamilyConfigUtil;
import com.calverex.smart.sdk.ThingSdk;
import com.calverex.smart.sharedevice.R;
import com.calverex.smart.sharedevice.adapter.ShareDevsDetailAdapter;
import com.calverex.smart.sharedevice.bean.SharedDevicesInfoBean;
import com.calverex.smart.sharedevice.presenter.ShareSentDevsPresenter;
import com.calverex.smart.sharedevice.view.ISelectShareDevsDetailsView;
import com.calverex.smart.theme.ThingTheme;
import com.calverex.smart.uispecs.component.util.DrawableUtils;
import com.calverex.stencil.base.activity.BaseActivity;
import com.calverex.stencil.event.UpdateSharedDeviceListEvent;
import com.calverex.stencil.event.type.UpdateSharedDeviceListModel;
import com.calverex.stencil.utils.RecyclerViewUtils;

import java.util.ArrayList;
import java.util.List;

public class UserShareDetailActivity extends BaseActivity implements ISelectShareDevsDetailsView, View.OnClickListener,
    UpdateSharedDeviceListEvent {
    private static final String TAG = "UserShareDetailActivity";

    public static final String INTENT_SHARE_RELATION_ID = "intent_share_relation_id";
    public static final String INTENT_SHARE_USERNAME = "intent_share_username";
    public static final String INTENT_SHARE_TYPE = "intent_share_type";
    /**
     * These two values are read from INTENT_SHARE_TYPE. Only SHARE_TYPE_RECEIVE changes the layout
     * in initView.
     */
    public static final int SHARE_TYPE_RECEIVE = 101;
    public static final int SHARE_TYPE_SEND = 102;

    protected ShareSentDevsPresenter mPresenter;

    private TextView mRemarkView;
    private TextView mSharedUserView;
    private RecyclerView mRecyclerView;
    protected View mAddShareDevice;
    private TextView mShareTypeView;
    private TextView mDevShareDesView;

    /**
     * This list is handed to the adapter, and click positions index into it, so it must stay in
     * step with what the adapter shows.
     */
    private ArrayList<SharedDevicesInfoBean> shareDevsFacadeBeans;
    private ShareDevsDetailAdapter mAdapter;
    private RelativeLayout mShareUserLayout;
    private int shareType;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sharedevice_activity_user_share_detail);
        initToolbar();
        initMenu();
        initView();
        initPresenter();
        initAdapter();
        initData();
        ThingSdk.getEventBus().register(this);

    }

    private void initData() {
        mPresenter.getData();
    }

    private void initAdapter() {
        // shareType must already be set by initView, because the adapter keeps whatever value it
        // receives here.
        mAdapter = new ShareDevsDetailAdapter(this, new ArrayList<>(),shareType);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mAdapter);

        RecyclerViewUtils.initRecycler(mRecyclerView);

        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Leaves 1 pixel below each row, which appears as a gap between rows.
                outRect.set(0, 0, 0, 1);
            }
        });

        mAdapter.setOnItemClickListener(new ShareDevsDetailAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The early return covers taps before any data has arrived. After that, a position
                // indexes the same list the adapter displays.
                if (shareDevsFacadeBeans == null || shareDevsFacadeBeans.isEmpty()) {
                    return;
                }
                mPresenter.onDeviceItemClick(shareDevsFacadeBeans.get(position));
            }
        });
    }

    private void initPresenter() {
        mPresenter = new ShareSentDevsPresenter(this, this);
    }

    @Override
    protected String getPageName() {
        return TAG;
    }

    private void initMenu() {
        setTitle(getString(R.string.user_share_detail));
        setDisplayHomeAsUpEnabled();
    }

    protected void initView() {
        mShareUserLayout = findViewById(R.id.layout_user_shareform);
        mSharedUserView = findViewById(R.id.user_info);
        mRemarkView = findViewById(R.id.user_share_remark);
        mRecyclerView = findViewById(R.id.recycler_shared_device_list);
        mAddShareDevice = findViewById(R.id.add_device_button);
        mAddShareDevice.setOnClickListener(this);
        mRemarkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current remark text is passed to the presenter's rename.
                mPresenter.rename(mRemarkView.getText().toString());
            }
        });
        mShareTypeView = findViewById(R.id.user_share_oren_title);
        mDevShareDesView = findViewById(R.id.user_shared_devices_title);

        // Tints the arrow_more drawable with the theme's B6 N6 colour.
        DrawableUtils.tintDrawable(ContextCompat.getDrawable(this, R.drawable.arrow_more), ThingTheme.INSTANCE.B6().getN6());

        // A missing extra gives -1. Any value other than 101, including -1 or 102, keeps the
        // sending layout with the add button visible.
        shareType = getIntent().getIntExtra(INTENT_SHARE_TYPE,-1);
        if (shareType == SHARE_TYPE_RECEIVE){
            mShareTypeView.setText(getString(R.string.user_share_oren_from));
            mDevShareDesView.setText(getString(R.string.thing_add_share_tab2));
            mAddShareDevice.setVisibility(View.GONE);
        }
        // The user block is shown only when home management is supported.
        if (FamilyConfigUtil.isSupportHomeManager()){
            mShareUserLayout.setVisibility(View.VISIBLE);
            mSharedUserView.setVisibility(View.VISIBLE);
        } else {
            mSharedUserView.setVisibility(View.GONE);
            mShareUserLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {

        // Only the add button registers this activity as its click listener, so an id match is
        // enough to identify it.
        if (v.getId() == mAddShareDevice.getId()) {
            mPresenter.gotoAddShareDeviceActivity();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering from the bus here stops onEvent from reaching the presenter after it has
        // been released.
        mPresenter.onDestroy();
        ThingSdk.getEventBus().unregister(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void updateShareDevsList(List<SharedDevicesInfoBean> shareDevicesBeenList) {
        // The cast requires the presenter to pass an ArrayList. Any other List type would throw
        // ClassCastException here.
        shareDevsFacadeBeans = (ArrayList<SharedDevicesInfoBean>) shareDevicesBeenList;
        mAdapter.setData(shareDevsFacadeBeans);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void setSharedUserInfo(String userDisplayInfo, String userRemarkName) {
        //设置分享用户信息
        mSharedUserView.setText(userDisplayInfo);
        mRemarkView.setText(userRemarkName);
    }

    @Override
    public void onReceivedDevRemoved(SharedDevicesInfoBean dev) {
        if (dev != null) {
            // remove matches by equals. If the list becomes empty, the shared-devices title is
            // hidden as well.
            shareDevsFacadeBeans.remove(dev);
            mAdapter.setData(shareDevsFacadeBeans);
            mAdapter.notifyDataSetChanged();
            if (shareDevsFacadeBeans != null && shareDevsFacadeBeans.isEmpty()) {
                mDevShareDesView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onEvent(UpdateSharedDeviceListModel updateSharedDeviceListModel) {
        // Any update to the shared-device list triggers a full refetch instead of a local edit.
        mPresenter.getData();
    }

}

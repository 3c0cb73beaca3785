/*
 * Lists the devices of the current relation that are not Wi-Fi devices, each with its icon, name,
 * relation name and, when known, sub-space name. Data comes from the relation cache through
 * DeviceShareDataHelper. If the cache, the current relation bean or the device list is missing,
 * the list stays empty. For fewer than five entries the content box is shrunk to fit them. The
 * confirm button closes the screen, and the help button opens NotSupportShareHelpActivity with the
 * current relation id.
 */
package com.calverex.smart.sharedevice.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.businessinject.api.bean.SubSpaceBean;
import com.calverex.smart.businessinject.api.cache.IThingRelationCacheByGid;
import com.calverex.smart.commonbiz.relation.api.bean.RelationBean;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sharedevice.R;
import com.calverex.smart.sharedevice.adapter.NotSupportShareAdapter;
import com.calverex.smart.sharedevice.bean.NotSupportShareBean;
import com.calverex.smart.sharedevice.utils.DeviceShareDataHelper;
import com.calverex.stencil.utils.ActivityUtils;
import com.calverex.stencil.utils.RecyclerViewUtils;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class NotSupportShareDeviceActivity extends AppCompatActivity {

    private RecyclerView mRecyclerView;
    private NotSupportShareAdapter mAdapter;
    private TextView mConfirmView;
    private TextView mHelpView;
    /**
     * Container whose height initData sets for short lists; its layout params must be
     * FrameLayout.LayoutParams for the cast there to succeed.
     */
    private RelativeLayout layout_2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sharedevice_activity_not_spport_share_device);
        initView();
        // initView must run first, because initAdapter uses mRecyclerView and initData resizes
        // layout_2.
        initAdapter();
        initData();
    }

    private void initAdapter() {
        // Starts with an empty list; initData replaces it through setData.
        mAdapter = new NotSupportShareAdapter(this, new ArrayList<NotSupportShareBean>());
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mAdapter);
        RecyclerViewUtils.initRecycler(mRecyclerView);
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Every row gets zero offsets, so the decoration adds no spacing between items.
                outRect.set(0, 0, 0, 0);
            }
        });
    }

    private void initData() {
        // The id is read before the null checks and is used both to fetch the devices and to look
        // up each device's sub-space.
        long relationId = DeviceShareDataHelper.getCurrentRelationId();
        RelationBean currentRelationBean = DeviceShareDataHelper.getCurrentRelationBean();
        IThingRelationCacheByGid relationCache = DeviceShareDataHelper.getRelationCache();
        if (relationCache == null) {
            return;
        }
        if (null == currentRelationBean) {
            return;
        }
        List<NotSupportShareBean> dataList = new ArrayList<>();
        List<DeviceBean> allDeviceList = relationCache.getShareDeviceList(relationId);
        if (allDeviceList == null) {
            return;
        }
        for (DeviceBean devBean : allDeviceList) {
            // Only devices whose isWifiDevice is false are listed; Wi-Fi devices are skipped.
            if (!devBean.isWifiDevice()) {
                NotSupportShareBean notSupportBean = new NotSupportShareBean();
                notSupportBean.setIconUrl(devBean.getIconUrl());
                notSupportBean.setName(devBean.getName());
                notSupportBean.setBelongHomeName(currentRelationBean.getName());
                SubSpaceBean subSpaceBean = relationCache.getSubSpaceByDevice(relationId, devBean.getDevId());
                // The room name stays unset when the device has no sub-space.
                if (subSpaceBean != null) {
                    notSupportBean.setBelongRoomName(subSpaceBean.getSpaceName());
                }
                dataList.add(notSupportBean);
            }
        }
        // Height is 60dp per entry plus two more 60dp slots: with 3 entries that is 60 × 5 =
        // 300dp, or 825px at density 2.75. Five or more entries keep the layout's own height.
        if (dataList.size() < 5) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) layout_2.getLayoutParams();
            layoutParams.height = dip2px(this, 60 * (2 + dataList.size()));
            layout_2.setLayoutParams(layoutParams);
        }
        mAdapter.setData(dataList);
        mAdapter.notifyDataSetChanged();
    }

    public static int dip2px(Context context, float dpValue) {
        // Multiplies by the display density and adds 0.5 before the int cast, which rounds
        // positive values to the nearest pixel: 300dp at density 2.75 gives 825.5, cast to 825.
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    private void initView() {
        layout_2 = findViewById(R.id.rl_content);
        mRecyclerView = findViewById(R.id.rv_not_support_share_dev_list);
        mConfirmView = findViewById(R.id.tv_confirm);
        mConfirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mHelpView = findViewById(R.id.tv_help);
        mHelpView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NotSupportShareDeviceActivity.this, NotSupportShareHelpActivity.class);
                // Passes the relation id under the key that NotSupportShareHelpActivity reads as
                // its home id.
                intent.putExtra("current_home_id", getCurrentRelationId());
                ActivityUtils.startActivity(NotSupportShareDeviceActivity.this, intent, 3, true);
            }
        });
    }

    private long getCurrentRelationId() {
        return DeviceShareDataHelper.getCurrentRelationId();
    }
}

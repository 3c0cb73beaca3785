/*
 * Backs the room-by-room device list on the share screen, on top of BaseRoomDevAdapter: filter
 * picks the beans that belong to a room id, and generateListAdapter builds one ShareDevListAdapter
 * per room. Taps on a device go back to the hosting AddShareDevicesActivity, and onDestroy passes
 * teardown on to each child adapter held in mAdapterMap.
 */
package com.calverex.smart.sharedevice.adapter;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.sharedevice.bean.ShareDeviceUIBean;
import com.calverex.smart.sharedevice.ui.AddShareDevicesActivity;
import com.calverex.stencil.adapter.BaseRoomDevAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ShareRoomAdapter extends BaseRoomDevAdapter<ShareDeviceUIBean> {
    private List<String> mStyleNamleList = new ArrayList<>();

    public ShareRoomAdapter(Activity context) {
        super(context);
        mStyleNamleList.add("share_device_list.mist");
    }

    @Override
    public void onDestroy() {
        // Every value in mAdapterMap is cast to ShareDevListAdapter, so the map must hold only
        // adapters of that type or teardown throws ClassCastException.
        if (!mAdapterMap.isEmpty()) {
            for (Object o : mAdapterMap.entrySet()) {
                Map.Entry entry = (Map.Entry) o;
                ((ShareDevListAdapter) entry.getValue()).onDestroy();
            }
        }
    }

    @Override
    public RecyclerView.Adapter<ShareDevListAdapter.SharedDeviceViewHolder> generateListAdapter(int devicecounts, long id) {
        ShareDevListAdapter shareDevListAdapter = new ShareDevListAdapter(mContext, id);

        shareDevListAdapter.setOnItemClickListener(new ShareDevListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, ShareDeviceUIBean deviceUIBean){
                // The cast requires the adapter to have been built with an AddShareDevicesActivity
                // as its context; any other Activity makes the first tap throw.
                AddShareDevicesActivity addShareDevicesActivity = (AddShareDevicesActivity)mContext;
                addShareDevicesActivity.updateDeviceShareStatus(deviceUIBean);
            }
        });

        return shareDevListAdapter;
    }

    @Override
    public List<ShareDeviceUIBean> filter(List<ShareDeviceUIBean> list, long id) {
        List<ShareDeviceUIBean> currentRoomList;
        // A room id of -1 returns the caller's own list unchanged rather than a filtered copy.
        if (id == -1) {
            return list;
        }

        currentRoomList = new ArrayList<>();
        for (ShareDeviceUIBean uiBean : list) {
            // The id is boxed for contains; for example, with id 5 a bean whose room list is [3,
            // 5] is kept and one with [3] is dropped.
            if (uiBean.getRoomBelongList().contains(id)) {
                currentRoomList.add(uiBean);
            }
        }

        return currentRoomList;
    }
}

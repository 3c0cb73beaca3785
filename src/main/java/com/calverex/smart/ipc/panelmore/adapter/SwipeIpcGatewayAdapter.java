/*
 * Lists devices with an icon and a name and reports the tapped DeviceBean to the listener given at
 * construction. updateDeviceList swaps the contents but does not notify RecyclerView, so the
 * caller has to trigger a notify call before rows refresh. getDevice offers a bounds-checked
 * lookup for code that only has a position.
 */
package com.calverex.smart.ipc.panelmore.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calverex.drawee.view.DecryptImageView;
import com.calverex.smart.ipc.camera.ui.R;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;

public class SwipeIpcGatewayAdapter extends RecyclerView.Adapter<SwipeIpcGatewayAdapter.SwipeViewHolder> {
    private final ArrayList<DeviceBean> dataList = new ArrayList<>();
    private final LayoutInflater mInflater;
    private final OnItemClickListener mOnItemClickListener;

    public SwipeIpcGatewayAdapter(Context context, OnItemClickListener listener) {
        this.mInflater = LayoutInflater.from(context);
        this.mOnItemClickListener = listener;
    }

    /**
     * list must be non-null, because addAll throws on null. No change notification is sent here.
     */
    public void updateDeviceList(List<DeviceBean> list) {
        dataList.clear();
        dataList.addAll(list);
    }

    @Override
    public SwipeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = mInflater.inflate(R.layout.camera_gateway_sublist_item, parent, false);
        return new SwipeViewHolder(v);
    }

    @Override
    public void onBindViewHolder(SwipeViewHolder viewHolder, int position) {

        final DeviceBean deviceBean = dataList.get(position);
        // A null entry gets no icon, text or click handler from this bind.
        if (deviceBean == null) {
            return;
        }

        String strIcon = deviceBean.iconUrl;
        viewHolder.mIconIv.setImageURI(strIcon);
        viewHolder.mLeftView.setText(deviceBean.getName());
        // The listener gets the bean captured at bind time, not a fresh lookup by position.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(deviceBean);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * Returns null instead of throwing for negative positions or positions past the end, e.g.
     * position 3 with three devices.
     */
    public DeviceBean getDevice(int position) {
        if (position >= 0 && position < dataList.size()) {
            return dataList.get(position);
        }

        return null;
    }

    public interface OnItemClickListener {
        void onItemClick(DeviceBean deviceBean);
    }

    /**
     * Holds the icon and title views found by id.
     */
    static class SwipeViewHolder extends RecyclerView.ViewHolder {
        private final DecryptImageView mIconIv;
        private final TextView mLeftView;

        public SwipeViewHolder(View itemView) {
            super(itemView);
            mIconIv = itemView.findViewById(R.id.iv_icon);
            mLeftView = itemView.findViewById(R.id.tv_title);
        }
    }

}

/*
 * Shows scanned devices as cards, one card per inner list given to setData, each with a title, one
 * inflated row per device and an add button. A row tap flips the bean's selected flag in place and
 * passes the bean to the selected listener. The add button passes its view and the card's position
 * to the add listener. The tap itself does not touch the row's mark; the mark is drawn from the
 * flag when the card is bound again, for instance after setData.
 */
package com.calverex.smart.activator.panel.search.lightning.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.calverex.smart.activator.panel.search.R;
import com.calverex.smart.activator.ui.kit.bean.DeviceScanConfigBean;

import java.util.ArrayList;
import java.util.List;

/**
 * One card a group of scanned devices of one type (8: a gateway's sub-devices, 9: lightning Wi-Fi
 * devices): each device with its choice mark (a tap toggles it), and the add button of the group.
 */
public class ScanConfigFindDeviceAdapter extends RecyclerView.Adapter<ScanConfigFindDeviceAdapter.ViewHolder> {

    /**
     * Receives the bean after its flag has been flipped, so isSelected already gives the new
     * state.
     */
    public interface OnDeviceAddSelectedListener {
        void onItemSelected(DeviceScanConfigBean bean);
    }

    /**
     * Receives the tapped add button and the card's adapter position at tap time.
     */
    public interface OnDeviceAddListener {
        void onItemClick(View v, int position);
    }

    private final Context mContext;
    /**
     * setData copies only the outer list, so the caller's later changes to it do not show here.
     * The inner lists and their beans stay shared with the caller.
     */
    private final List<List<DeviceScanConfigBean>> mData = new ArrayList<>();
    private OnDeviceAddSelectedListener mSelectedListener;
    private OnDeviceAddListener mAddListener;

    public ScanConfigFindDeviceAdapter(Context context) {
        mContext = context;
    }

    /**
     * Replaces every card and refreshes the whole list; a null argument throws from addAll.
     */
    public void setData(List<List<DeviceScanConfigBean>> data) {
        mData.clear();
        mData.addAll(data);
        notifyDataSetChanged();
    }

    public void setOnDeviceAddSelectedListener(OnDeviceAddSelectedListener listener) {
        mSelectedListener = listener;
    }

    public void setOnDeviceAddListener(OnDeviceAddListener listener) {
        mAddListener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.scan_config_find_device_adapter_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Each group needs at least one bean, because the title is taken from its first bean. An
        // empty inner list throws here. Type 8 gets the sub-device title and any other type the
        // Wi-Fi one.
        List<DeviceScanConfigBean> group = mData.get(position);
        holder.tvDevType.setText(group.get(0).getDeviceType() == 8
                ? R.string.thing_activator_scaned_sub_devices : R.string.thing_activator_scaned_wifi_devices);
        // Rows are rebuilt on every bind, because a recycled holder still carries the previous
        // card's rows.
        holder.llDevices.removeAllViews();
        for (DeviceScanConfigBean bean : group) {
            // Inflated against llDevices without attaching, so the LinearLayout's layout
            // parameters apply; addView attaches it below.
            View item = LayoutInflater.from(mContext).inflate(R.layout.config_lightning_device_show_layout, holder.llDevices, false);
            ((TextView) item.findViewById(R.id.tv_device_name)).setText(bean.getDeviceConfigName());
            ImageView icon = item.findViewById(R.id.iv_device_icon);
            // Each row is freshly inflated, so an empty icon leaves the layout's own image rather
            // than an old picture.
            if (!TextUtils.isEmpty(bean.getDeviceConfigIcon())) {
                Glide.with(mContext).load(bean.getDeviceConfigIcon()).into(icon);
            }
            ImageView choose = item.findViewById(R.id.iv_choose_icon);
            choose.setImageResource(bean.isSelected() ? android.R.drawable.checkbox_on_background : android.R.drawable.checkbox_off_background);
            // The lambda captures this bean, so the flip changes the same object the caller holds
            // in its lists.
            item.setOnClickListener(v -> {
                bean.setSelected(!bean.isSelected());
                if (mSelectedListener != null) {
                    mSelectedListener.onItemSelected(bean);
                }
            });
            holder.llDevices.addView(item);
        }
        holder.ivDevAdd.setOnClickListener(v -> {
            if (mAddListener != null) {
                // The position is read at tap time instead of captured at bind, so it stays right
                // after cards move. It can be NO_POSITION (-1) while a change is pending.
                mAddListener.onItemClick(v, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Looks up the three card views once per holder; the device rows inside llDevices are not
     * cached.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView tvDevType;
        final LinearLayout llDevices;
        final ImageView ivDevAdd;

        ViewHolder(View itemView) {
            super(itemView);
            tvDevType = itemView.findViewById(R.id.tv_dev_type);
            llDevices = itemView.findViewById(R.id.ll_scaned_device_list);
            ivDevAdd = itemView.findViewById(R.id.iv_dev_add);
        }
    }
}

/*
 * Displays scanned Wi-Fi networks by SSID, one row per WifiScanBean, with an optional extra last
 * row showing "...". The scan list is copied at construction and the footer flag is fixed then
 * too. As a result, getItemCount and onBindViewHolder always agree on where the footer sits.
 */
package com.calverex.smart.activator.ui.kit.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.activator.ui.kit.R;
import com.calverex.smart.android.common.scanhelper.bean.WifiScanBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Wifi 列表展示适配器
 */
public class WifiCenterDisplayAdapter extends RecyclerView.Adapter<WifiCenterDisplayAdapter.WifiDisplayViewHolder> {
    private Context mContext;
    private List<WifiScanBean> mWifiScanList = new ArrayList<>();
    /**
     * When true, one row is added after the last scan result.
     */
    private boolean needFoot = false;

    public WifiCenterDisplayAdapter(Context context, List<WifiScanBean> gatewayBeanList, boolean isSetFoot) {
        mContext = context;
        mWifiScanList.addAll(gatewayBeanList);
        this.needFoot = isSetFoot;
    }


    @Override
    public WifiDisplayViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_center_display_dialog, parent, false);
        return new WifiDisplayViewHolder(view);
    }

    @Override
    public void onBindViewHolder(WifiDisplayViewHolder holder, final int position) {
        if (mWifiScanList == null) {
            return;
        }
        // Example: three networks with the footer on give a count of 4; positions 0 to 2 show
        // SSIDs and position 3 shows "...".
        if (needFoot && position == mWifiScanList.size()) {
            holder.mTvSSID.setText("...");
            return;
        }
        final WifiScanBean itemBean = mWifiScanList.get(position);
        holder.mTvSSID.setText(itemBean.getSsid());
    }


    @Override
    public int getItemCount() {
        // The footer row is counted here only when needFoot is set, matching the check in
        // onBindViewHolder.
        return mWifiScanList.size() + (needFoot ? 1 : 0);
    }

    static class WifiDisplayViewHolder extends RecyclerView.ViewHolder {
        final TextView mTvSSID;

        public WifiDisplayViewHolder(View itemView) {
            super(itemView);
            mTvSSID = itemView.findViewById(R.id.tv_ssid);
        }
    }
}

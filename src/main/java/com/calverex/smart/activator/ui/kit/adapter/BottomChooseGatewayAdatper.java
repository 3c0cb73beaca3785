/*
 * Lists gateways for a bottom choose dialog, one row per DeviceGatewayBean, and reports the choice
 * through BottomChooseGatewayDialog.GatewayChooseListener. Online gateways show just their name
 * and can be picked. Offline ones are greyed, get an offline suffix and a visible status view, and
 * ignore taps. The adapter keeps its own copy of the list, so the rows reflect the list as it was
 * when constructed.
 */
package com.calverex.smart.activator.ui.kit.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.activator.ui.kit.R;
import com.calverex.smart.activator.ui.kit.bean.DeviceGatewayBean;
import com.calverex.smart.activator.ui.kit.dialog.BottomChooseGatewayDialog;
import com.calverex.smart.theme.ThingTheme;

import java.util.ArrayList;
import java.util.List;

public class BottomChooseGatewayAdatper extends RecyclerView.Adapter<BottomChooseGatewayAdatper.BottomGatewayViewHolder> {
    private Context mContext;
    /**
     * Filled once in the constructor; later changes to the caller's list don't reach this adapter.
     */
    private List<DeviceGatewayBean> mGatewayBeanList = new ArrayList<>();
    private BottomChooseGatewayDialog.GatewayChooseListener mOnItemClickListener = null;

    public BottomChooseGatewayAdatper(Context context, List<DeviceGatewayBean> gatewayBeanList) {
        mContext = context;
        mGatewayBeanList.addAll(gatewayBeanList);
    }

    @Override
    public BottomChooseGatewayAdatper.BottomGatewayViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_bottom_choose_dialog, parent, false);
        return new BottomGatewayViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BottomGatewayViewHolder holder, final int position) {
        final DeviceGatewayBean itemBean = mGatewayBeanList.get(position);
        if (mGatewayBeanList == null) {
            return;
        }
        // Both branches set colour, text and status visibility, so a recycled row never keeps the
        // other state.
        if(itemBean.isOnline()){
            holder.mNameView.setTextColor(ThingTheme.INSTANCE.B4().getN1());
            holder.mNameView.setText(itemBean.getDevName());
            holder.mStatusView.setVisibility(View.GONE);
        } else {
            holder.mNameView.setTextColor(ThingTheme.INSTANCE.B4().getN6());
            // Example: an offline gateway named Hub shows as "Hub | " followed by the localized
            // offline text.
            holder.mNameView.setText(itemBean.getDevName() + " | " + mContext.getString(R.string.thing_smart_scene_device_offline));
            holder.mStatusView.setVisibility(View.VISIBLE);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Online state is checked again at click time from the bound bean; the listener
                // receives the device id and name, not the position.
                if (mOnItemClickListener != null && itemBean.isOnline()){
                    mOnItemClickListener.onGatewayChoose(itemBean.getDevId(), itemBean.getDevName());
                }
            }
        });
    }

    public void setOnItemClickListener(BottomChooseGatewayDialog.GatewayChooseListener listener) {
        this.mOnItemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return mGatewayBeanList.size();
    }

    static class BottomGatewayViewHolder extends RecyclerView.ViewHolder {
        final TextView mNameView;
        final TextView mStatusView;

        public BottomGatewayViewHolder(View itemView) {
            super(itemView);
            mNameView = itemView.findViewById(R.id.tv_title);
            mStatusView = itemView.findViewById(R.id.tv_status);
        }
    }
}

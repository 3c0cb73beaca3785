/*
 * A RecyclerView adapter that lists a device's accessories, one row each. updateData replaces the
 * rows. onBindViewHolder fills each row by key and devId, looking up the icon and name in the
 * SDK's device cache when a devId is present. Otherwise it shows a plain "mac:" label. Taps on a
 * row's delete view go to the listener registered with setOnDeleteListener, along with the row's
 * current adapter position.
 */
package com.calverex.smart.manage_accessories;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.calverex.smart.device.accessories.bean.AccessoryBean;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;

public class ManageAccessorAdaptor extends RecyclerView.Adapter<ManageAccessorAdaptor.AccessoriesViewHolder> {

    private final Context mContext;

    private OnItemDeleteClickListener mListener;

    protected List<AccessoryBean> list = new ArrayList<>();

    public ManageAccessorAdaptor(Context context) {
        mContext = context;
    }

    @Override
    public AccessoriesViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent means the layout_* attributes on the item's root are not
        // applied.
        View view = LayoutInflater.from(mContext).inflate(R.layout.manage_accessory_item, null);
        return new AccessoriesViewHolder(view);
    }


    @Override
    public void onBindViewHolder(AccessoriesViewHolder holder, int position) {
        String mac = list.get(position).getKey();
        String devId = list.get(position).getDevId();
        // Rows with an empty key are cleared and return without a delete handler.
        if (TextUtils.isEmpty(mac)) {
            holder.ivIcon.setImageURI((String) null);
            holder.tvName.setText(null);
            holder.mMacTv.setText(null);
            holder.mDeleteTv.setOnClickListener(null);
            return;
        }
        if (devId != null) {
            DeviceBean devBean = ThingHomeSdk.getDataInstance().getDeviceBean(devId);
            // When the device is not in the cache, the icon and name are cleared.
            if (devBean != null) {
                holder.ivIcon.setImageURI(devBean.iconUrl);
                holder.tvName.setText(devBean.name);
            } else {
                holder.ivIcon.setImageURI((String) null);
                holder.tvName.setText(null);
            }
            String title = mContext.getResources().getString(R.string.thing_device_detail_accessory_id);
            // The title and key are joined with no separator, so any spacing or punctuation must
            // come from the string resource.
            holder.mMacTv.setText(String.format("%s%s", title, mac));
        } else {
            holder.ivIcon.setImageURI((String) null);
            holder.tvName.setText(null);
            holder.mMacTv.setText(String.format("mac: %s", mac));
        }

        // Only rows bound after setOnDeleteListener is called get a delete handler, so register
        // the listener before data arrives.
        if (mListener != null) {
            holder.mDeleteTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, not bind time, so it follows later
                    // inserts and removals. It can be -1 (RecyclerView.NO_POSITION) while the row
                    // is being removed.
                    mListener.onItemClick(v, holder.getAdapterPosition());
                }
            });
        }
    }

    public void setOnDeleteListener(OnItemDeleteClickListener listener) {
        this.mListener = listener;
    }

    public interface OnItemDeleteClickListener {
        void onItemClick(View view, int position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * The adapter keeps its own copy, so later changes to the caller's list don't show until the
     * next update. A null argument throws from addAll. notifyDataSetChanged redraws every row.
     */
    public void updateData(List<AccessoryBean> accessories) {
        list.clear();
        list.addAll(accessories);
        notifyDataSetChanged();
    }

    static class AccessoriesViewHolder extends RecyclerView.ViewHolder {

        TextView mMacTv;
        TextView mDeleteTv;
        SimpleDraweeView ivIcon;
        TextView tvName;

        AccessoriesViewHolder(View itemView) {
            super(itemView);
            mMacTv = itemView.findViewById(R.id.tv_mac);
            mDeleteTv = itemView.findViewById(R.id.tv_delete);
            ivIcon = itemView.findViewById(R.id.iv_icon);
            tvName = itemView.findViewById(R.id.tv_name);
        }
    }
}

/*
 * RecyclerView adapter that lists OperationalFabricInfo entries, one row each, showing an app name
 * and, for the current entry, a role label. It reuses the shared-user row layout: the view with id
 * tv_phone_number holds the role, and the expired-share hint is hidden when each holder is
 * created. Like DevShareEditAdapter, it keeps its own list, filled by setData and trimmed by
 * removeItem, and forwards taps and long presses with the row's entry.
 */
package com.calverex.smart.sharedevice.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.calverex.smart.framework.util.AppUtils;
import com.calverex.smart.sdk.bean.OperationalFabricInfo;
import com.calverex.smart.sharedevice.R;

import java.util.ArrayList;
import java.util.List;

public class MatterShareManagerAdapter extends RecyclerView.Adapter<MatterShareManagerAdapter.MatterSharedViewHolder> {

    private final Context mContext;
    /**
     * The adapter's own list: setData copies entries in, and getData returns this list itself.
     */
    private final List<OperationalFabricInfo> mPersonList = new ArrayList<>();

    private OnItemClickListener mOnItemClickListener;

    private OnItemLongClickListener mOnItemLongClickListener;

    public MatterShareManagerAdapter(Context context) {
        mContext = context;
    }

    public void removeItem(int position) {
        // position must be in range; the same index is passed to notifyItemRemoved so the
        // animation matches the data.
        mPersonList.remove(position);
        notifyItemRemoved(position);
    }

    @NonNull
    @Override
    public MatterSharedViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemLayout = LayoutInflater.from(mContext).inflate(R.layout.sharedevice_recycle_item_matter_dev_shared, parent, false);
        return new MatterSharedViewHolder(itemLayout);
    }

    @Override
    public void onBindViewHolder(@NonNull MatterSharedViewHolder holder, int position) {
        OperationalFabricInfo fabricInfo = mPersonList.get(holder.getAdapterPosition());
        holder.mAppName.setText(fabricInfo.label);
        // For the current entry, an empty label falls back to the name AppUtils returns for this
        // package, and the role text is shown. For other entries, an empty label falls back to a
        // default string resource and the role is hidden. Setting visibility in both branches
        // keeps recycled rows correct.
        if (fabricInfo.isCurrent) {
            holder.mAppName.setText(TextUtils.isEmpty(fabricInfo.label) ? AppUtils.getApplicationName(mContext, mContext.getPackageName()) : fabricInfo.label);
            holder.mAppRole.setText(R.string.thing_matter_shared_current_app);
            holder.mAppRole.setVisibility(View.VISIBLE);
        } else {
            holder.mAppName.setText(TextUtils.isEmpty(fabricInfo.label) ? mContext.getString(R.string.thing_matter_shared_default_app_name) : fabricInfo.label);
            holder.mAppRole.setVisibility(View.GONE);
        }
        // Every row shows the same default logo resource.
        holder.mAppLogo.setActualImageResource(R.drawable.icon_app_logo_default);
        holder.view.setOnClickListener(view -> {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(view, fabricInfo);
            }
        });
        holder.view.setOnLongClickListener(view -> {
            if (mOnItemLongClickListener != null) {
                mOnItemLongClickListener.onItemLongClick(view, fabricInfo);
                // The long press is consumed only when a listener exists.
                return true;
            }
            return false;
        });
    }


    @Override
    public int getItemCount() {
        return mPersonList.size();
    }

    static class MatterSharedViewHolder extends RecyclerView.ViewHolder {
        final TextView mAppName, mAppRole;
        final SimpleDraweeView mAppLogo;
        final View view;

        MatterSharedViewHolder(View itemView) {
            super(itemView);
            // The IDs come from the shared row layout, so mAppRole is the view with id
            // tv_phone_number.
            mAppName = itemView.findViewById(R.id.user_name);
            mAppRole = itemView.findViewById(R.id.tv_phone_number);
            mAppLogo = itemView.findViewById(R.id.iv_head_icon);
            // The hint is hidden once per holder; binding never changes it again.
            itemView.findViewById(R.id.tv_share_invalid_tip).setVisibility(View.GONE);
            view = itemView;

        }
    }

    public void setData(List<OperationalFabricInfo> data) {
        // A null list leaves the adapter empty, and notifyDataSetChanged redraws every row.
        mPersonList.clear();
        if (data != null) {
            mPersonList.addAll(data);
        }
        notifyDataSetChanged();
    }

    public List<OperationalFabricInfo> getData() {
        return mPersonList;
    }

    public void setmOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public void setmOnItemLongClickListener(OnItemLongClickListener mOnItemLongClickListener) {
        this.mOnItemLongClickListener = mOnItemLongClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, OperationalFabricInfo fabricInfo);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(View view, OperationalFabricInfo fabricInfo);
    }
}

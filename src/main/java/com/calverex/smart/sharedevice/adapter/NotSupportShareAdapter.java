/*
 * Lists devices that cannot be shared, showing each device's icon, name, and the home and room it
 * belongs to. The bean list comes from the caller and is used directly, so setData clears and
 * refills that same list; it makes no notify call and leaves the refresh to the caller. Each row
 * uses one of two layouts: name plus a location line, or a single fallback name view when no home
 * name is known.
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
import com.calverex.smart.sharedevice.R;
import com.calverex.smart.sharedevice.bean.NotSupportShareBean;

import java.util.List;

public class NotSupportShareAdapter extends RecyclerView.Adapter<NotSupportShareAdapter.NotSupportShareViewHolder> {
    /**
     * Held by reference rather than copied, so the caller's list and this adapter see the same
     * changes.
     */
    private final List<NotSupportShareBean> mBeanList;
    private Context mContext;

    public NotSupportShareAdapter(Context context, List<NotSupportShareBean> beanList) {
        this.mContext = context;
        this.mBeanList = beanList;
    }

    @NonNull
    @Override
    public NotSupportShareViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.sharedevice_recycler_not_support_share_list, viewGroup, false);
        return new NotSupportShareViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull NotSupportShareViewHolder holder, int position) {
        // Tags the row view with the position it was bound at, so code holding only the view can
        // read the position back.
        holder.itemView.setTag(position);
        final NotSupportShareBean bean = mBeanList.get(position);
        holder.mIconView.setImageURI(bean.getIconUrl());
        // Visibility is reset on every bind because a recycled row may still carry the fallback
        // layout from an earlier device.
        holder.mNameView.setVisibility(View.VISIBLE);
        holder.mRoomView.setVisibility(View.VISIBLE);
        holder.mNameBakView.setVisibility(View.GONE);
        holder.mNameView.setText(bean.getName());
        // Home and room are joined by two spaces, e.g. "Home  Kitchen"; with only a home name,
        // just that name is shown.
        if (!TextUtils.isEmpty(bean.getBelongHomeName()) && !TextUtils.isEmpty(bean.getBelongRoomName())) {
            holder.mRoomView.setText(bean.getBelongHomeName() + "  " + bean.getBelongRoomName());
        } else if (!TextUtils.isEmpty(bean.getBelongHomeName())) {
            holder.mRoomView.setText(bean.getBelongHomeName());
        } else {
            holder.mNameView.setVisibility(View.GONE);
            holder.mRoomView.setVisibility(View.GONE);
            holder.mNameBakView.setVisibility(View.VISIBLE);
            holder.mNameBakView.setText(bean.getName());
        }
    }

    /**
     * A null list leaves the adapter empty.
     */
    public void setData(List<NotSupportShareBean> data) {
        mBeanList.clear();
        if (data != null) {
            mBeanList.addAll(data);
        }
    }

    public List<NotSupportShareBean> getData() {
        return mBeanList;
    }

    @Override
    public int getItemCount() {
        return mBeanList.size();
    }

    static class NotSupportShareViewHolder extends RecyclerView.ViewHolder {
        final TextView mNameView;
        final TextView mNameBakView;
        final TextView mRoomView;

        final SimpleDraweeView mIconView;
        NotSupportShareViewHolder(@NonNull View itemView) {
            super(itemView);
            mNameView = itemView.findViewById(R.id.tv_devs_name);
            mIconView = itemView.findViewById(R.id.iv_devs_icon);
            mRoomView = itemView.findViewById(R.id.tv_devs_room);
            mNameBakView = itemView.findViewById(R.id.tv_devs_name_bak);
        }
    }
}

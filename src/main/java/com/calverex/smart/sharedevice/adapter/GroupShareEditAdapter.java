/*
 * RecyclerView adapter for the members of a group share. It binds directly to the list passed to
 * its constructor, so setData, getData and the caller all work on that same object. Each row shows
 * a mobile number, a name and an avatar, and taps and long presses are forwarded with the row's
 * bean to listeners the caller sets.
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
import com.calverex.smart.device.share.bean.SharedUserInfoExtBean;
import com.calverex.smart.sharedevice.R;

import java.util.List;

public class GroupShareEditAdapter extends RecyclerView.Adapter<GroupShareEditAdapter.GroupShareEditViewHolder>{
    private final Context mContext;
    /**
     * Must be non-null and modifiable, because setData calls clear and addAll on it and
     * getItemCount reads its size.
     */
    private final List<SharedUserInfoExtBean> mPersonList;

    private OnItemClickListener mOnItemClickListener;

    private OnItemLongClickListener mOnItemLongClickListener;


    public GroupShareEditAdapter(Context context, List<SharedUserInfoExtBean> personBeanList) {
        mContext = context;
        mPersonList = personBeanList;
    }

    @NonNull
    @Override
    public GroupShareEditViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemLayout = LayoutInflater.from(mContext).inflate(R.layout.sharedevice_recycle_item_group_share_edit, parent, false);
        return new GroupShareEditViewHolder(itemLayout);
    }

    @Override
    public void onBindViewHolder(@NonNull GroupShareEditViewHolder holder, int position) {
        SharedUserInfoExtBean personBean = mPersonList.get(holder.getAdapterPosition());
        holder.mPhoneNumberView.setText(personBean.getMobile());
        // The title prefers the username and falls back to the member name when the username is
        // empty. The second text view shows the mobile number, not the username.
        holder.mUsernameView.setText(personBean.getUsername().isEmpty() ? personBean.getMemberName() : personBean.getUsername());
        if (!TextUtils.isEmpty(personBean.getHeadPic())) {
            holder.mUserIconView.setImageURI(personBean.getHeadPic());
        } else {
            // Resetting the image with a null URI stops a recycled row from showing the previous
            // avatar.
            holder.mUserIconView.setImageURI((String) null);
        }

        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, personBean);
                }
            }
        });
        holder.view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mOnItemLongClickListener != null) {
                    mOnItemLongClickListener.onItemLongClick(v, personBean);
                }
                // Returns false even after a listener has run, so the long press is never reported
                // as consumed.
                return false;
            }
        });
    }

    @Override
    public int getItemCount() {
        return mPersonList.size();
    }

    static class GroupShareEditViewHolder extends RecyclerView.ViewHolder {
        final TextView mUsernameView, mPhoneNumberView;
        final SimpleDraweeView mUserIconView;
        final View view;

        GroupShareEditViewHolder(View itemView) {
            super(itemView);
            mUsernameView = itemView.findViewById(R.id.user_name);
            mPhoneNumberView = itemView.findViewById(R.id.tv_phone_number);
            mUserIconView = itemView.findViewById(R.id.iv_head_icon);
            view = itemView;
        }
    }

    /**
     * data must be a different object from the list given to the constructor: the same object
     * would be cleared before addAll and end up empty.
     */
    public void setData(List<SharedUserInfoExtBean> data) {
        mPersonList.clear();
        if (data != null) {
            mPersonList.addAll(data);
        }
        notifyDataSetChanged();
    }

    public List<SharedUserInfoExtBean> getData() {
        return mPersonList;
    }

    public void setmOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public void setmOnItemLongClickListener(OnItemLongClickListener listener) {
        this.mOnItemLongClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, SharedUserInfoExtBean bean);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(View view, SharedUserInfoExtBean bean);
    }
}

/*
 * RecyclerView adapter that lists the people a device is shared with. It keeps its own list,
 * filled by setData and trimmed by removeItem. Each row is bound to a name, an account, an avatar
 * and a hint that shows when a timed share has ended. Row taps and long presses are forwarded with
 * the row's bean to listeners the caller sets.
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
import com.calverex.smart.sharedevice.utils.TimeUtil;

import java.util.ArrayList;
import java.util.List;

public class DevShareEditAdapter extends RecyclerView.Adapter<DevShareEditAdapter.DevShareEditViewHolder>{
    private final Context mContext;
    /**
     * The adapter's own list: setData copies entries into it, so later changes to the caller's
     * list only show after another setData call. getData returns this list itself.
     */
    private final List<SharedUserInfoExtBean> mPersonList = new ArrayList<>();

    private OnItemClickListener mOnItemClickListener;

    private OnItemLongClickListener mOnItemLongClickListener;

    public DevShareEditAdapter(Context context) {
        mContext = context;
    }

    public void removeItem(int position) {
        // position must be in range. The removal and notifyItemRemoved use the same index so that
        // the row animation matches the data.
        mPersonList.remove(position);
        notifyItemRemoved(position);
    }

    @NonNull
    @Override
    public DevShareEditViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemLayout = LayoutInflater.from(mContext).inflate(R.layout.sharedevice_recycle_item_dev_share_edit, parent, false);
        return new DevShareEditViewHolder(itemLayout);
    }

    @Override
    public void onBindViewHolder(@NonNull DevShareEditViewHolder holder, int position) {
        SharedUserInfoExtBean personBean = mPersonList.get(holder.getAdapterPosition());
        holder.mPhoneNumberView.setText(personBean.getUsername());
        // The title falls back to the username when the member name is empty. Example: member name
        // "" with username "a@b" shows "a@b" in both text views.
        holder.mUsernameView.setText(personBean.getMemberName().isEmpty() ? personBean.getUsername() : personBean.getMemberName());
        if (!TextUtils.isEmpty(personBean.getHeadPic())) {
            holder.mUserIconView.setImageURI(personBean.getHeadPic());
        } else {
            // Without a head picture the default icon is set, so a recycled row never keeps a
            // previous avatar.
            holder.mUserIconView.setActualImageResource(R.drawable.personal_user_icon_default);
        }
        // The hint shows only when the share mode is not 0 and the end time is earlier than
        // TimeUtil's current time. Mode 0 never shows it; mode 1 with a past end time does.
        holder.mTvShareInvalidTip.setVisibility(personBean.getShareMode() != 0 && personBean.getEndTime() < TimeUtil.getCurrentTimeNumber() ? View.VISIBLE : View.GONE);

        // The listener fields are read when the click happens, so listeners set after binding
        // still work. Each bind replaces the handlers on the recycled view.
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
                // The long press is reported as consumed only when a listener was there to handle
                // it.
                if (mOnItemLongClickListener != null) {
                    mOnItemLongClickListener.onItemLongClick(v, personBean);
                    return true;
                }
                return false;
            }
        });
    }


    @Override
    public int getItemCount() {
        return mPersonList.size();
    }

    static class DevShareEditViewHolder extends RecyclerView.ViewHolder {
        final TextView mUsernameView, mPhoneNumberView, mTvShareInvalidTip;
        final SimpleDraweeView mUserIconView;
        final View view;

        DevShareEditViewHolder(View itemView) {
            super(itemView);
            mUsernameView = itemView.findViewById(R.id.user_name);
            mPhoneNumberView = itemView.findViewById(R.id.tv_phone_number);
            mUserIconView = itemView.findViewById(R.id.iv_head_icon);
            mTvShareInvalidTip = itemView.findViewById(R.id.tv_share_invalid_tip);
            view = itemView;

        }
    }

    public void setData(List<SharedUserInfoExtBean> data) {
        // A null list leaves the adapter empty, and notifyDataSetChanged redraws every row.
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

    public void setmOnItemLongClickListener(OnItemLongClickListener mOnItemLongClickListener) {
        this.mOnItemLongClickListener = mOnItemLongClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, SharedUserInfoExtBean bean);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(View view, SharedUserInfoExtBean bean);
    }
}

/*
 * Shows shared members in a RecyclerView, one row per SharedUserInfoExtBean, with a display name,
 * the username, an avatar and a tip when a timed share has ended. The adapter owns its list:
 * setData replaces the contents and rebinds every row, removeItem drops one row with an
 * item-removed notice, and getData hands out that same list. Click and long-click listeners are
 * optional, and each bound row passes its bean to whichever one is set.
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

public class MemberShareManagerAdapter extends RecyclerView.Adapter<MemberShareManagerAdapter.MemberSharedViewHolder> {

    /**
     * Owned by the adapter and handed out as-is by getData, so changes made through that reference
     * reach the screen only after a notify call.
     */
    private final List<SharedUserInfoExtBean> mPersonList = new ArrayList<>();
    private final Context mContext;
    private OnItemClickListener mOnItemClickListener;
    private OnItemLongClickListener onItemLongClickListener;

    public MemberShareManagerAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * pos must be a current index; later rows shift down by one, and notifyItemRemoved lets
     * RecyclerView animate just this row instead of rebinding all of them.
     */
    public void removeItem(int pos) {
        mPersonList.remove(pos);
        this.notifyItemRemoved(pos);
    }

    @NonNull
    @Override
    public MemberSharedViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemLayout = LayoutInflater.from(this.mContext).inflate(R.layout.sharedevice_recycle_item_dev_share_edit, parent, false);
        return new MemberSharedViewHolder(itemLayout);
    }

    @Override
    public void onBindViewHolder(@NonNull MemberSharedViewHolder holder, int position) {
        // Looks up the bean by the holder's adapter position rather than by the position argument.
        final SharedUserInfoExtBean personBean = mPersonList.get(holder.getAdapterPosition());
        holder.mPhoneNumberView.setText(personBean.getUsername());

        // An empty member name falls back to the username, e.g. memberName "" with username "u1"
        // shows "u1" on both lines.
        String displayName = personBean.getMemberName().isEmpty()
                ? personBean.getUsername()
                : personBean.getMemberName();

        holder.mUsernameView.setText(displayName);

        if (!TextUtils.isEmpty(personBean.getHeadPic())) {
            holder.mUserIconView.setImageURI(personBean.getHeadPic());
        } else {
            holder.mUserIconView.setActualImageResource(R.drawable.personal_user_icon_default);
        }

        // Only a non-zero share mode counts as timed, and it has ended when endTime is below
        // TimeUtil's current value. For example, mode 1 with endTime 100 and current 200 shows the
        // tip, while mode 0 never shows it.
        boolean isShareInvalid = personBean.getShareMode() != 0
                && personBean.getEndTime() < TimeUtil.getCurrentTimeNumber();

        holder.mTvShareInvalidTip.setVisibility(isShareInvalid ? View.VISIBLE : View.GONE);

        // The lambdas capture the bean bound now; a recycled row is rebound and gets new lambdas,
        // so a click reports the bean currently shown.
        holder.view.setOnClickListener(v -> {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(v, personBean);
            }
        });
        // Returns true only when a long-click listener took the press; with no listener the press
        // is left unconsumed.
        holder.view.setOnLongClickListener(v -> {
            if (onItemLongClickListener != null) {
                onItemLongClickListener.onItemLongClick(v, personBean);
                return true;
            }
            return false;
        });
    }

    @Override
    public int getItemCount() {
        return mPersonList.size();
    }

    /**
     * A null list just empties the adapter; in both cases every row is refreshed.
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

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener mOnItemLongClickListener) {
        this.onItemLongClickListener = mOnItemLongClickListener;
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(View itemView, SharedUserInfoExtBean sharedUserInfoBean);
    }

    public interface OnItemClickListener {
        void onItemClick(View itemView, SharedUserInfoExtBean sharedUserInfoBean);
    }

    /**
     * Looks up the row's views once at creation so that binding does no view searches.
     */
    static class MemberSharedViewHolder extends RecyclerView.ViewHolder {
        @NonNull
        final TextView mUsernameView;
        @NonNull
        final TextView mPhoneNumberView;
        @NonNull
        final SimpleDraweeView mUserIconView;
        @NonNull
        final TextView mTvShareInvalidTip;
        @NonNull
        final View view;

        MemberSharedViewHolder(@NonNull View itemView) {
            super(itemView);
            mUsernameView = itemView.findViewById(R.id.user_name);
            mPhoneNumberView = itemView.findViewById(R.id.tv_phone_number);
            mUserIconView = itemView.findViewById(R.id.iv_head_icon);
            mTvShareInvalidTip = itemView.findViewById(R.id.tv_share_invalid_tip);
            view = itemView;
        }
    }


}

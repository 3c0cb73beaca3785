/*
 * Shows contacts to share with, one row per ContactBean with a display name and an avatar. addData
 * replaces the whole list and refreshes every row, removeItem drops one row, and getData returns
 * the list itself. Each holder gets its click handler once at creation through
 * ViewUtil.preventRepeatedClick. On a tap the handler resolves the holder's current position and
 * passes that contact and index to the callback if one is set.
 */
package com.calverex.smart.sharedevice.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.calverex.smart.device.share.bean.ShareDevicesContactListResultBean;
import com.calverex.smart.sharedevice.R;
import com.calverex.smart.uispecs.component.util.ViewUtil;

import java.util.ArrayList;
import java.util.List;

public class ShareByPersonAdapter extends RecyclerView.Adapter<ShareByPersonAdapter.ViewHolder> {
    /**
     * Owned by the adapter; getData returns this same instance rather than a copy.
     */
    private List<ShareDevicesContactListResultBean.ContactBean> mSharedUserInfoList = new ArrayList<>();
    private ShareByPersonItemClickCallback mShareByPersonItemClickCallback;


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.sharedevice_recycle_item_contact, viewGroup, false);
        final ViewHolder viewHolder = new ViewHolder(view);
        // Registered once per holder through ViewUtil.preventRepeatedClick, with the position read
        // only when the tap arrives.
        ViewUtil.preventRepeatedClick(viewHolder.mItemView, v -> {
            int position = viewHolder.getAdapterPosition();
            // NO_POSITION appears when the row has been removed or the data has changed before
            // layout catches up; skipping it keeps -1 from being used as a list index.
            if (null != mShareByPersonItemClickCallback && position != RecyclerView.NO_POSITION) {
                mShareByPersonItemClickCallback.onPersonItemClick(mSharedUserInfoList.get(position), position);
            }
        });

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        ShareDevicesContactListResultBean.ContactBean sharedUserInfoBean = mSharedUserInfoList.get(i);
        // Shows the member name when it is non-empty and otherwise the username, e.g. memberName
        // null with username "u1" shows "u1".
        viewHolder.mTvUserName.setText(TextUtils.isEmpty(sharedUserInfoBean.getMemberName()) ? sharedUserInfoBean.getUsername() : sharedUserInfoBean.getMemberName());
        // A null or empty avatar URL falls back to the bundled default icon, which also replaces
        // any image left on a recycled row.
        if (!TextUtils.isEmpty(sharedUserInfoBean.getHeadPic())) {
            viewHolder.mUserLogo.setImageURI(sharedUserInfoBean.getHeadPic());
        } else {
            viewHolder.mUserLogo.setActualImageResource(R.drawable.personal_user_icon_default);
        }

    }

    @Override
    public int getItemCount() {
        return mSharedUserInfoList.size();
    }


    public List<ShareDevicesContactListResultBean.ContactBean> getData() {
        return mSharedUserInfoList;
    }

    /**
     * Replaces the list rather than appending to it: the contents are cleared first, any non-null
     * input is copied in, and every row is refreshed.
     */
    public void addData(List<ShareDevicesContactListResultBean.ContactBean> sharedUserInfoBeanList) {
        mSharedUserInfoList.clear();
        if (sharedUserInfoBeanList != null) {
            mSharedUserInfoList.addAll(sharedUserInfoBeanList);

        }
        notifyDataSetChanged();
    }

    /**
     * pos must be in range; the rows after it shift up and only this removal is notified.
     */
    public void removeItem(int pos) {
        mSharedUserInfoList.remove(pos);
        this.notifyItemRemoved(pos);
    }

    public void setOnItemClickListener(ShareByPersonItemClickCallback shareByPersonItemClickCallback) {
        this.mShareByPersonItemClickCallback = shareByPersonItemClickCallback;
    }


    public interface ShareByPersonItemClickCallback {
        void onPersonItemClick(ShareDevicesContactListResultBean.ContactBean sharedUserInfoBean, int position);
    }

    final static class ViewHolder extends RecyclerView.ViewHolder {
        public final SimpleDraweeView mUserLogo;
        public final TextView mTvUserName;
        private final View mItemView;


        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            mItemView = itemView;
            mUserLogo = itemView.findViewById(R.id.iv_head_icon);
            mTvUserName = itemView.findViewById(R.id.user_name);

        }
    }


}

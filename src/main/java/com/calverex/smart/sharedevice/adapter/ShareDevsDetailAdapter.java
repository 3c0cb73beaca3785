/*
 * Lists shared devices with an icon, a name and a home/room location, in one of two modes fixed at
 * construction. In received mode each row shows only the name, in a single fallback view.
 * Otherwise the row shows the name and the location, unless no home name exists. The bean list
 * belongs to the caller, and setData clears and refills it without a notify call. Long-pressing a
 * row passes its current adapter position to the optional listener.
 */
package com.calverex.smart.sharedevice.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.calverex.smart.sharedevice.R;
import com.calverex.smart.sharedevice.bean.SharedDevicesInfoBean;

import java.util.List;

public class ShareDevsDetailAdapter extends RecyclerView.Adapter<ShareDevsDetailAdapter.DevShareDetailViewHolder> {
    /**
     * Held by reference, so the caller and the adapter see the same changes.
     */
    private final List<SharedDevicesInfoBean> mFacadeBeanList;
    private OnItemClickListener mOnItemClickListener = null;
    /**
     * Set only by the constructor and never changed afterwards.
     */
    private boolean isShareReceive = false;
    private Context mContext;

    public ShareDevsDetailAdapter(Context context, List<SharedDevicesInfoBean> facadeBeanList, int shareType) {
        this.mContext = context;
        this.mFacadeBeanList = facadeBeanList;
        // share type 101 marks devices received from others
        if (shareType == 101) {
            isShareReceive = true;
        }
    }


    @NonNull
    @Override
    public DevShareDetailViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.sharedevice_recycle_item_device_share, viewGroup, false);
        return new DevShareDetailViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull final DevShareDetailViewHolder viewHolder, int i) {
        final SharedDevicesInfoBean shareDevsBean = mFacadeBeanList.get(i);
        viewHolder.mIconView.setImageURI(shareDevsBean.getIconUrl());

        // Registered on each bind, but the position is read at press time; returning false reports
        // the long press as not consumed.
        viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, viewHolder.getAdapterPosition());
                }
                return false;
            }
        });

        // Received devices always use the single name view and ignore the home and room fields.
        if (isShareReceive) {
            viewHolder.mNameView.setVisibility(View.GONE);
            viewHolder.mRoomView.setVisibility(View.GONE);
            viewHolder.mNameBakView.setVisibility(View.VISIBLE);
            viewHolder.mNameBakView.setText(shareDevsBean.getName());
        } else {
            // Restores the two-line layout, because a recycled row may still have it hidden from
            // an earlier bind.
            viewHolder.mNameView.setVisibility(View.VISIBLE);
            viewHolder.mRoomView.setVisibility(View.VISIBLE);
            viewHolder.mNameBakView.setVisibility(View.GONE);
            viewHolder.mNameView.setText(shareDevsBean.getName());
            // Two spaces join home and room, e.g. "Home  Bedroom"; with only a home name, just
            // that name is shown.
            if (!TextUtils.isEmpty(shareDevsBean.getBelongHomeName()) && !TextUtils.isEmpty(shareDevsBean.getBelongRoomName())) {
                viewHolder.mRoomView.setText(shareDevsBean.getBelongHomeName() + "  " + shareDevsBean.getBelongRoomName());
            } else if (!TextUtils.isEmpty(shareDevsBean.getBelongHomeName())) {
                viewHolder.mRoomView.setText(shareDevsBean.getBelongHomeName());
            } else {
                viewHolder.mNameView.setVisibility(View.GONE);
                viewHolder.mRoomView.setVisibility(View.GONE);
                viewHolder.mNameBakView.setVisibility(View.VISIBLE);
                viewHolder.mNameBakView.setText(shareDevsBean.getName());
            }
        }


    }

    @Override
    public int getItemCount() {
        return mFacadeBeanList.size();
    }


    /**
     * A null list empties it; no refresh is issued here.
     */
    public void setData(List<SharedDevicesInfoBean> data) {
        mFacadeBeanList.clear();
        if (data != null) {
            mFacadeBeanList.addAll(data);
        }
    }

    public List<SharedDevicesInfoBean> getData() {
        return mFacadeBeanList;
    }

    public void setOnItemClickListener(@Nullable OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    /**
     * Reports a position rather than a bean; the listener can look the bean up through getData.
     */
    public interface OnItemClickListener {
        void onItemClick(View itemView, int pos);
    }

    static class DevShareDetailViewHolder extends RecyclerView.ViewHolder {
        final TextView mNameView;
        final TextView mNameBakView;
        final TextView mRoomView;
        final SimpleDraweeView mIconView;

        DevShareDetailViewHolder(View itemView) {
            super(itemView);
            mNameView = itemView.findViewById(R.id.tv_share_devs_name);
            mIconView = itemView.findViewById(R.id.iv_share_devs_icon);
            mRoomView = itemView.findViewById(R.id.tv_share_devs_room);
            mNameBakView = itemView.findViewById(R.id.tv_devs_name);
        }
    }
}

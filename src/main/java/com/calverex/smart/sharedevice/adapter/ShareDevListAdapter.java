/*
 * Shows the devices of one room so the user can pick which to share, each row with an icon, name,
 * room name and check mark. setData replaces the list and refreshes every row, and onDestroy
 * empties it in the same way. Devices that are already shared always show as checked and ignore
 * taps. Other rows show their own checked state and pass taps to the item listener, which decides
 * what changes. The room id given at construction is only stored and read back through getRoomId.
 */
package com.calverex.smart.sharedevice.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.calverex.smart.sharedevice.R;
import com.calverex.smart.sharedevice.bean.ShareDeviceUIBean;

import java.util.ArrayList;
import java.util.List;

public class ShareDevListAdapter extends RecyclerView.Adapter<ShareDevListAdapter.SharedDeviceViewHolder> {
    /**
     * Owned by the adapter; setData copies the given elements into it rather than keeping the
     * caller's list.
     */
    private List<ShareDeviceUIBean> mDeviceList;
    private OnItemClickListener mOnItemClickListener;
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private long mRoomId;

    public ShareDevListAdapter(Context context, long roomId) {
        mDeviceList = new ArrayList<>();
        this.mOnItemClickListener = null;
        this.mContext = context;
        mRoomId = roomId;
        mLayoutInflater = LayoutInflater.from(context);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    /**
     * The elements are copied, so later edits to the caller's list do not reach the adapter; a
     * null list would fail at addAll.
     */
    public void setData(List<ShareDeviceUIBean> list) {
        mDeviceList.clear();
        mDeviceList.addAll(list);
        this.notifyDataSetChanged();
    }


    public long getRoomId() {
        return mRoomId;
    }

    /**
     * Clears every row and refreshes, leaving the adapter empty.
     */
    public void onDestroy() {
        mDeviceList.clear();
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public SharedDeviceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.sharedevice_recycle_item_dev_shared, parent, false);
        // Every row gets the same content description, taken from a string resource.
        view.setContentDescription(mContext.getString(R.string.auto_test_addshare_list));
        return new SharedDeviceViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SharedDeviceViewHolder holder, int position) {
        final ShareDeviceUIBean deviceUIBean = mDeviceList.get(position);
        holder.tvDevName.setText(deviceUIBean.getName());
        holder.tvRoomName.setText(deviceUIBean.getRoomName());

        if (!TextUtils.isEmpty(deviceUIBean.getIconUrl())) {
            holder.ivDevIcon.setImageURI(deviceUIBean.getIconUrl());
        } else {
            // The cast picks the String overload; passing null replaces whatever image a recycled
            // row still shows.
            holder.ivDevIcon.setImageURI((String) null);
        }

        int drawableRes;
        // Already shared takes priority over hasChecked: shared=true with checked=false still
        // shows the checked icon, and unshared rows follow hasChecked.
        if (deviceUIBean.isHasShared()) {
            drawableRes = R.drawable.uispecs_svg_checked;
        } else {
            drawableRes = deviceUIBean.hasChecked() ? R.drawable.uispecs_svg_checked : R.drawable.uispecs_svg_unchecked;
        }
        holder.ivCheck.setImageResource(drawableRes);

        // The empty handler makes the icon take its own taps, so a tap on the icon does not reach
        // the row handler below.
        holder.ivDevIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shared devices do nothing on tap and only unshared ones reach the listener. The
                // listener is called without a null check, so setOnItemClickListener must be
                // called before rows can be tapped.
                if (!deviceUIBean.isHasShared()) {
                    mOnItemClickListener.onItemClick(v, deviceUIBean);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDeviceList.size();
    }

    public interface OnItemClickListener {
        void onItemClick(View itemView, ShareDeviceUIBean deviceBean);
    }

    /**
     * Keeps the view references looked up once in the constructor.
     */
    public static class SharedDeviceViewHolder extends RecyclerView.ViewHolder {
        private SimpleDraweeView ivDevIcon;
        private TextView tvDevName;
        private TextView tvRoomName;
        private ImageView ivCheck;


        public SharedDeviceViewHolder(View itemView) {
            super(itemView);
            ivDevIcon = itemView.findViewById(R.id.iv_share_dev);
            tvDevName = itemView.findViewById(R.id.tv_share_dev_name);
            tvRoomName = itemView.findViewById(R.id.tv_share_dev_room);
            ivCheck = itemView.findViewById(R.id.sb_share_dev);
        }
    }
}

/*
 * Builds the room settings screen as one list: the room name row at position 0, devices already in
 * the room, a fixed text row, then devices outside the room. Positions are derived from the two
 * list sizes, so getItemViewType, onBindViewHolder and the listener callbacks share one layout:
 * in-room index = position - 1, out-room index = position - in-room size - 2. Taps on remove, add
 * and the name row are reported through OnAddRemoveListener with the adapter position, and a
 * touch-down on an in-room row's handle starts a drag in the SwipeMenuRecyclerView.
 */
package com.calverex.smart.family.main.view.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.calverex.smart.family.base.utils.ThemeAdaptUtils;
import com.calverex.smart.family.bean.DeviceInRoomBean;
import com.calverex.smart.family.main.view.R;
import com.calverex.smart.uispecs.component.recyclerView.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class RoomSettingAdapter extends RecyclerView.Adapter {

    private Context mContext;
    private List<DeviceInRoomBean> mInRoomDevList = new ArrayList<>();
    private List<DeviceInRoomBean> mOutRoomDevList = new ArrayList<>();
    private SwipeMenuRecyclerView mMenuRecyclerView;
    private static final int TYPE_NAME = 1; // 房间名item
    private static final int TYPE_TEXT = 2; // 添加文字item
    private static final int TYPE_IN_ROOM_LIST = 3; // 房间内设备列表
    private static final int TYPE_OUT_ROOM_LIST = 4; // 房间外设备列表

    private String mRoomName;

    private OnAddRemoveListener mListener;

    public RoomSettingAdapter(Context context, SwipeMenuRecyclerView menuRecyclerView, String roomName){
        mContext = context;
        mMenuRecyclerView = menuRecyclerView;
        mRoomName = roomName;
    }
    /**
     * Stores both lists by reference and redraws everything, since any change in the in-room size
     * shifts the text row and every out-room position.
     */
    public void notifyDataChange(List<DeviceInRoomBean> inRoomList, List<DeviceInRoomBean> outRoomList ){
        mInRoomDevList = inRoomList;
        mOutRoomDevList = outRoomList;
        super.notifyDataSetChanged();
    }
    /**
     * Only position 0 shows the name, so just that row is rebound; the stored name is also
     * compared with each in-room device's room when those rows bind.
     */
    public void updateName(String name){
        mRoomName = name;
        super.notifyItemChanged(0);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Unknown view types fall back to an out-room holder.
        switch (viewType){
            case TYPE_NAME:
                return new NameViewHolder(LayoutInflater.from(mContext).inflate(R.layout.family_recycle_item_room_name, parent, false));
            case TYPE_TEXT:
                return new TextViewHolder(LayoutInflater.from(mContext).inflate(R.layout.family_recycle_item_room_text, parent, false));
            case TYPE_IN_ROOM_LIST:
                return new RoomViewHolder(LayoutInflater.from(mContext).inflate(R.layout.family_recycle_item_drag_touch_in_room, parent, false));
            case TYPE_OUT_ROOM_LIST:
                return new OutRoomViewHolder(LayoutInflater.from(mContext).inflate(R.layout.family_recycle_item_out_room, parent, false));
        }
        // 默认返回房间外设备Holder
        return new OutRoomViewHolder(LayoutInflater.from(mContext).inflate(R.layout.family_recycle_item_out_room, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        int itemViewType = getItemViewType(position);
        switch (itemViewType) {
            case TYPE_IN_ROOM_LIST:
                // Skips the name row at position 0.
                DeviceInRoomBean devBean = mInRoomDevList.get(position - 1);
                final RoomViewHolder viewHolder = (RoomViewHolder) holder;
                // With 3 in-room devices: position 1 is top-rounded, 2 is middle, 3 (equal to the
                // size) is bottom-rounded; a single device is rounded on all corners. Every branch
                // sets a background so a recycled holder never keeps an older shape.
                if (mInRoomDevList.size() == 1) {
                    viewHolder.itemView.setBackgroundResource(R.drawable.family_bg_all_rounded);
                }else if(position == 1){
                    viewHolder.itemView.setBackgroundResource(R.drawable.family_bg_top_rounded);
                }else if (position == mInRoomDevList.size()){
                    viewHolder.itemView.setBackgroundResource(R.drawable.family_bg_bottom_rounded);
                }else {
                    viewHolder.itemView.setBackgroundResource(R.color.thing_theme_color_b3);
                }
                viewHolder.tv_device.setText(devBean.getName());
                viewHolder.iv_remove.setContentDescription(mContext.getString(R.string.auto_test_roomset_inroom));
                viewHolder.iv_remove.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                            // The position includes the name row, so the in-room index is pos - 1.
                            if (mListener != null)
                                mListener.onRemove(holder.getAdapterPosition());
                    }
                });
                String roomName = devBean.getRoomName();
                // A device that already belongs to another, non-empty room shows thing_will_remove
                // with that room's name in place of %s; devices with no room or this room's name
                // hide the line.
                if (!TextUtils.isEmpty(roomName) && !TextUtils.equals(roomName, mRoomName)){
                    viewHolder.tv_room.setVisibility(View.VISIBLE);
                    viewHolder.tv_room.setText(mContext.getString(R.string.thing_will_remove).replace("%s", roomName));
                }else {
                    viewHolder.tv_room.setVisibility(View.GONE);
                }
                // Cleared with a null Uri when there is no URL so a recycled view does not keep
                // the previous device's icon.
                if (!TextUtils.isEmpty(devBean.getIconUrl())) {
                    viewHolder.iv_device.setImageURI(Uri.parse(devBean.getIconUrl()));
                } else {
                    viewHolder.iv_device.setImageURI((Uri) null);
                }

                break;
            case TYPE_OUT_ROOM_LIST:
                // Skips the name row, the in-room rows and the text row: with 2 in-room and 3
                // out-room devices the count is 7, positions 4 to 6 are out-room, and position 4
                // maps to index 0.
                DeviceInRoomBean deviceInRoomBean = mOutRoomDevList.get(position - mInRoomDevList.size() - 2);
                final OutRoomViewHolder outRoomViewHolder = (OutRoomViewHolder) holder;
                if (mOutRoomDevList.size() == 1) {
                    outRoomViewHolder.itemView.setBackgroundResource(R.drawable.family_bg_all_rounded);
                }else if((position - mInRoomDevList.size() - 2) == 0){
                    outRoomViewHolder.itemView.setBackgroundResource(R.drawable.family_bg_top_rounded);
                }else if (position == getItemCount() -1){
                    outRoomViewHolder.itemView.setBackgroundResource(R.drawable.family_bg_bottom_rounded);
                }else {
                    outRoomViewHolder.itemView.setBackgroundResource(R.color.thing_theme_color_b3);
                }
                outRoomViewHolder.tv_device.setText(deviceInRoomBean.getName());
                outRoomViewHolder.iv_add.setImageDrawable(ThemeAdaptUtils.createEditableAddIcon(mContext));
                outRoomViewHolder.iv_add.setContentDescription(mContext.getString(R.string.auto_test_roomset_outroom));
                outRoomViewHolder.iv_add.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The out-room index is pos minus the in-room size minus 2.
                        if (mListener != null)
                            mListener.onAdd(holder.getAdapterPosition());
                    }
                });
                // Shows the room the device currently belongs to, if it has one.
                if (!TextUtils.isEmpty(deviceInRoomBean.getRoomName())) {
                    outRoomViewHolder.tv_belong_room.setVisibility(View.VISIBLE);
                    outRoomViewHolder.tv_belong_room.setText(deviceInRoomBean.getRoomName());
                }else {
                    outRoomViewHolder.tv_belong_room.setVisibility(View.GONE);
                }
                // Same null-Uri clearing as the in-room rows, for the same recycling reason.
                if (!TextUtils.isEmpty(deviceInRoomBean.getIconUrl())) {
                    outRoomViewHolder.iv_device.setImageURI(Uri.parse(deviceInRoomBean.getIconUrl()));
                } else {
                    outRoomViewHolder.iv_device.setImageURI((Uri) null);
                }

                break;

            case TYPE_NAME:
                final NameViewHolder nameViewHolder = (NameViewHolder)holder;

                nameViewHolder.tv.setText(mRoomName);
                nameViewHolder.ll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mListener != null) {
                            mListener.onUpdateName();
                        }
                    }
                });

                break;


        }
    }
    public interface OnAddRemoveListener{
        void onAdd(int pos);
        void onRemove(int pos);
        void onUpdateName();
    }

    /**
     * Check order matters: position 0 wins first, then any position up to the in-room size, then
     * the single text row right after them; everything further is out-room. With no in-room
     * devices, position 1 is the text row and out-room rows start at 2.
     */
    @Override
    public int getItemViewType(int position) {
        // 第一个Item返回 房间名
        if (position == 0){
            return TYPE_NAME;
        }
        // 房间内设备
        else if (position <= mInRoomDevList.size()){
            return TYPE_IN_ROOM_LIST;
        }
        // 添加房内设备文字item
        else if (position == mInRoomDevList.size() + 1){
            return TYPE_TEXT;
        }
        // 房间外设备
        return TYPE_OUT_ROOM_LIST;
    }


    @Override
    public int getItemCount() {
        // Two fixed rows, name and text, plus the size of each list that is not null.
        int init = 2;
        if (mInRoomDevList != null)
            init += mInRoomDevList.size();
        if (mOutRoomDevList != null)
            init += mOutRoomDevList.size();
        return init;
    }


    public void setOnAddRemoveListener(OnAddRemoveListener listener){
        mListener = listener;
    }

    /**
     * Inner, non-static holders, so RoomViewHolder can reach the adapter's mMenuRecyclerView
     * directly.
     */
    class NameViewHolder extends RecyclerView.ViewHolder{
        TextView tv;
        LinearLayout ll;
        public NameViewHolder(View itemView) {
            super(itemView);
            tv = (TextView) itemView.findViewById(R.id.tv_room_name);
            ll = (LinearLayout) itemView.findViewById(R.id.ll_update_room_name);

        }
    }
    /**
     * Nothing is bound for this row: onBindViewHolder has no TYPE_TEXT case, so it shows only its
     * layout.
     */
    class TextViewHolder extends RecyclerView.ViewHolder{

        public TextViewHolder(View itemView) {
            super(itemView);
        }
    }


    class RoomViewHolder extends RecyclerView.ViewHolder implements View.OnTouchListener{
        ImageView iv_remove;
        SimpleDraweeView iv_device;
        TextView tv_device;
        TextView tv_room;
        View rl_touch;
        public RoomViewHolder(View itemView) {
            super(itemView);
            iv_remove = (ImageView) itemView.findViewById(R.id.iv_remove);
            iv_device = (SimpleDraweeView) itemView.findViewById(R.id.iv_device);
            tv_device = (TextView) itemView.findViewById(R.id.tv_device);
            tv_room = (TextView) itemView.findViewById(R.id.tv_room);
            rl_touch = itemView.findViewById(R.id.rl_touch);
            rl_touch.setOnTouchListener(this);
        }

        /**
         * Unlike the room list adapter there is no edit check here: every press on the handle
         * starts a drag, and returning false lets the touch keep going to other handlers.
         */
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int action = event.getAction();

            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    mMenuRecyclerView.startDrag(this);
                    break;
            }
            return false;
        }
    }
    class OutRoomViewHolder extends RecyclerView.ViewHolder{
        ImageView iv_add;
        SimpleDraweeView iv_device;
        TextView tv_device;
        TextView tv_belong_room;
        public OutRoomViewHolder(View itemView) {
            super(itemView);
            iv_add = (ImageView) itemView.findViewById(R.id.iv_add);
            iv_device = (SimpleDraweeView) itemView.findViewById(R.id.iv_device);
            tv_device = (TextView) itemView.findViewById(R.id.tv_device);
            tv_belong_room = (TextView) itemView.findViewById(R.id.tv_belong_room);
        }
    }
}

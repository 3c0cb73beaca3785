/*
 * Drives a room list in a SwipeMenuRecyclerView with a gray header row at position 0, one row per
 * TRoomBean, and a trailing add-room row, so adapter position p maps to list index p - 1. A static
 * edit flag, set through isEdit(boolean), switches every room row between arrow and drag icons,
 * shows or hides the remove button, and hides the add text. In edit mode a touch-down on a row's
 * drag handle asks the recycler view to start dragging that holder. Delete taps go out through
 * OnDeleteListener with the adapter position.
 */
package com.calverex.smart.family.main.view.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.family.bean.TRoomBean;
import com.calverex.smart.family.main.view.R;
import com.calverex.smart.uispecs.component.recyclerView.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class RoomDragTouchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private final static String TAG = "RoomDragTouchAdapter";

    /**
     * Static, so one edit state is shared by every instance of this adapter and can be read by the
     * static DataViewHolder.onTouch without an adapter reference.
     */
    private static boolean isEdit = false; //处于编辑状态
    private Context mContext;
    private SwipeMenuRecyclerView mMenuRecyclerView;
    private List<TRoomBean> mDataList = new ArrayList<>();
    private static final int TYPE_LIST = 0; // 列表类型
    private static final int TYPE_ADD = 1; // 添加类型
    public static final int TYPE_GRAY_BG = 2; // 灰色背景

    private OnDeleteListener mDeleteListener;

    /**
     * Keeps the caller's list itself and redraws everything; a null list leaves only the gray and
     * add rows, because getItemCount falls back to 2.
     */
    public void notifyDataSetChanged(List<TRoomBean> dataList) {
        mDataList = dataList;
        super.notifyDataSetChanged();
    }
    /**
     * Only logs the count and forces a full redraw; the number is not stored or shown by this
     * adapter.
     */
    public void setAllDeviceNum(Integer allDeviceNum){
        super.notifyDataSetChanged();
        L.d(TAG,"allDeviceNum : "+allDeviceNum);
    }
    public RoomDragTouchAdapter(Context context, SwipeMenuRecyclerView menuRecyclerView){
        mMenuRecyclerView = menuRecyclerView;
        mContext = context;
    }

    @Override
    public int getItemCount() {
        // Two fixed rows surround the data: e.g. 3 rooms give 5 items, with positions 1 to 3 as
        // rooms and position 4 as the add row.
        return mDataList != null ? mDataList.size() + 2 : 2;
    }

    //对item加以区别: position == 0 为灰色背景, 最后一项为添加房间item, 其余为列表项
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_GRAY_BG;
        } else if (position == getItemCount() - 1) {
            return TYPE_ADD;
        }
        return TYPE_LIST;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_LIST:
                DataViewHolder viewHolder = new DataViewHolder(LayoutInflater.from(mContext).inflate(R.layout.family_recycle_item_drag_touch_room, parent, false));
                // Set after construction because the static holder class cannot reach the
                // adapter's fields; onTouch needs it to start a drag.
                viewHolder.mMenuRecyclerView = mMenuRecyclerView;
                return viewHolder;
            case TYPE_ADD:
                return new AddViewHolder(LayoutInflater.from(mContext).inflate(R.layout.family_recycle_item_footer, parent, false));
            case TYPE_GRAY_BG:
                return new GrayBgViewHolder(LayoutInflater.from(mContext).inflate(R.layout.family_recycle_item_gray_bg, parent, false));
        }
        // 默认返回灰色背景Holder
        return new GrayBgViewHolder(LayoutInflater.from(mContext).inflate(R.layout.family_recycle_item_gray_bg, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int itemViewType = getItemViewType(position);
        switch (itemViewType) {
            case TYPE_LIST:
                DataViewHolder viewHolder = (DataViewHolder) holder;
                // Position 1 is checked first, so a single room gets the top-rounded shape, not
                // the bottom one. With 3 rooms, position 3 is bottom-rounded because position 4 is
                // TYPE_ADD.
                if (position == 1) {
                    // 第一项设置圆角背景
                    holder.itemView.setBackgroundResource(R.drawable.family_bg_top_rounded);
                } else if (getItemViewType(position + 1) == TYPE_ADD) {
                    // 最后一项设置圆角背景
                    holder.itemView.setBackgroundResource(R.drawable.family_bg_bottom_rounded);
                } else {
                    // Holders are recycled across positions, so a middle row must get back the
                    // layout's own background, captured in the holder's constructor, or it would
                    // keep a rounded shape from an earlier binding.
                    holder.itemView.setBackground(viewHolder.defaultBg);
                }
                // Offset by the gray row at position 0.
                TRoomBean roomBean = mDataList.get(position - 1);
                viewHolder.setData(roomBean);
                viewHolder.iv_touch.setImageResource(isEdit ? R.drawable.family_drag : R.drawable.family_arrow);
                viewHolder.iv_remove.setVisibility(isEdit ? View.VISIBLE : View.GONE);
                // Empty when the room has no ids; otherwise the id count replaces %s in the
                // _device string, e.g. 4 ids put 4 in place of %s.
                viewHolder.tv_device_count.setText(roomBean.getIds() ==null || roomBean.getIds().size() ==0 ? "":
                        mContext.getString(R.string._device).replace("%s", ""+roomBean.getIds().size()));
                viewHolder.iv_remove.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mDeleteListener != null){
                            // Reads the position at tap time, and it still includes the header
                            // row, so the listener must subtract 1 to index the room list.
                            mDeleteListener.onDelete(holder.getAdapterPosition());
                        }
                    }
                });
                viewHolder.iv_remove.setContentDescription(mContext.getString(R.string.auto_test_roomset_remove));
                viewHolder.itemView.setContentDescription(mContext.getString(R.string.auto_test_room_list));
                viewHolder.iv_touch.setContentDescription(mContext.getString(R.string.auto_test_room_sort));
                break;
            case TYPE_ADD:
                AddViewHolder addViewHolder = (AddViewHolder) holder;
                addViewHolder.tv.setText(R.string.add_room);
                // The add text is hidden while editing and shown otherwise.
                addViewHolder.tv.setVisibility(isEdit ? View.GONE : View.VISIBLE);
                addViewHolder.tv.setContentDescription(mContext.getString(R.string.auto_test_room_add));
                break;
            case TYPE_GRAY_BG:
                break;
        }
    }
    public interface OnDeleteListener{
        void onDelete(int pos);
    }

    /**
     * Writes the static flag, then redraws all rows so icons, remove buttons and the add row
     * switch together.
     */
    public void isEdit(boolean isEdit){
        RoomDragTouchAdapter.isEdit = isEdit;
        super.notifyDataSetChanged();
    }
    public void setOnDeleteListener(OnDeleteListener listener){
        mDeleteListener = listener;
    }
    static class DataViewHolder extends RecyclerView.ViewHolder implements View.OnTouchListener{
        TextView tv_room;
        TextView tv_device_count;
        ImageView iv_touch;
        ImageView iv_remove;
        View rl_touch;
        SwipeMenuRecyclerView mMenuRecyclerView;
        Drawable defaultBg;
        public DataViewHolder(View itemView) {
            super(itemView);
            // Read before any binding changes it, so it holds the layout's original background.
            defaultBg = itemView.getBackground();
            tv_room = (TextView) itemView.findViewById(R.id.tv_room);
            tv_device_count = (TextView) itemView.findViewById(R.id.tv_device_count);
            iv_touch = (ImageView) itemView.findViewById(R.id.iv_touch);
            iv_remove = (ImageView) itemView.findViewById(R.id.iv_remove);
            rl_touch = itemView.findViewById(R.id.rl_touch);
            if (rl_touch!=null){
                rl_touch.setOnTouchListener(this);
            }
        }

        public void setData(TRoomBean bean){
            tv_room.setText(bean.getName());

        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int action = event.getAction();
            // Only in edit mode does a press on the handle start a drag; false is returned in both
            // branches, so the touch is never consumed here.
            if (isEdit){
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        mMenuRecyclerView.startDrag(this);
                        break;
                }
                return false;
            }
            return false;
        }



    }

    static class AddViewHolder extends RecyclerView.ViewHolder {
        TextView tv;
        public AddViewHolder(View itemView) {
            super(itemView);
            tv = (TextView) itemView.findViewById(R.id.tv_add_item);

        }


    }
    static class GrayBgViewHolder extends RecyclerView.ViewHolder {
        public GrayBgViewHolder(View itemView) {
            super(itemView);
        }
    }


}

/*
 * A drop-down list of rooms with an extra first row for all cameras, where a check marks the
 * current room. The room list is copied at construction, with null at index 0 standing for all
 * cameras. show stores the current room, rebinds every row, and opens the window below the anchor
 * unless the activity is finishing. A row tap only passes that row's RoomBean, or null for the
 * first row, to the listener. The window closes itself on a tap of the background view, on an
 * outside touch, or through destroy.
 */
package com.calverex.smart.ipc.camera.multi.windows;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.home.sdk.bean.RoomBean;
import com.calverex.smart.ipc.camera.ui.R;
import com.calverex.smart.ipc.camera.ui.databinding.MultiRoomItemLayoutBinding;
import com.calverex.smart.ipc.camera.ui.databinding.MultiRoomPopupWindowBinding;

import java.util.ArrayList;
import java.util.List;

/**
 * The room picker of the multi-view panel: "all cameras" (a null room) and the home's rooms, the
 * current one checked.
 */
public class MultiRoomPopupWindow extends PopupWindow {
    private final Activity mActivity;
    /**
     * Index 0 is always null, the all-cameras row, so row n shows item n-1 of the list passed in.
     */
    private final List<RoomBean> mRooms = new ArrayList<>();
    private final OnItemClickListener mListener;
    private RoomBean mCurRoom;
    private final RoomAdapter mAdapter = new RoomAdapter();

    public MultiRoomPopupWindow(Activity activity, List<RoomBean> roomList, OnItemClickListener listener) {
        super(activity);
        mActivity = activity;
        mListener = listener;
        mRooms.add(null);
        if (roomList != null) {
            // A null room list still leaves the all-cameras row, so the picker never shows empty.
            mRooms.addAll(roomList);
        }
        MultiRoomPopupWindowBinding binding = MultiRoomPopupWindowBinding.inflate(LayoutInflater.from(activity));
        setContentView(binding.getRoot());
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Because the window is focusable and touchable outside, a touch outside it or the back
        // key closes it.
        setFocusable(true);
        setOutsideTouchable(true);
        binding.viewBg.setOnClickListener(v -> dismiss());
        binding.rvMain.setLayoutManager(new LinearLayoutManager(activity));
        binding.rvMain.setAdapter(mAdapter);
    }

    public void show(RoomBean curRoomBean, View anchor) {
        mCurRoom = curRoomBean;
        // Every row is rebound, because the check mark depends on mCurRoom and not on the list.
        mAdapter.notifyDataSetChanged();
        // Showing is skipped while the activity is finishing; mCurRoom is still updated.
        if (!mActivity.isFinishing()) {
            showAsDropDown(anchor);
        }
    }

    public void destroy() {
        dismiss();
    }

    /**
     * Null matches only null: the all-cameras row is checked only when no room is current.
     * Otherwise rooms are compared by id, so a different RoomBean object with the same id still
     * counts as current. Example: current room id 7 checks the row whose room has id 7, and row 0
     * stays unchecked.
     */
    private boolean isCurrent(RoomBean room) {
        if (room == null || mCurRoom == null) {
            return room == mCurRoom;
        }
        return room.getRoomId() == mCurRoom.getRoomId();
    }

    private class RoomAdapter extends RecyclerView.Adapter<RoomHolder> {
        @NonNull
        @Override
        public RoomHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new RoomHolder(MultiRoomItemLayoutBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull RoomHolder holder, int position) {
            RoomBean room = mRooms.get(position);
            holder.binding.tvName.setText(room == null ? mActivity.getString(R.string.ipc_multi_view_all_cam) : room.getName());
            // INVISIBLE rather than GONE keeps the check's space, so the names stay aligned.
            holder.binding.ivChecked.setVisibility(isCurrent(room) ? View.VISIBLE : View.INVISIBLE);
            holder.itemView.setOnClickListener(v -> {
                if (mListener != null) {
                    // The room captured at bind time is sent, so the first row sends null.
                    mListener.onItemClick(room);
                }
            });
        }

        @Override
        public int getItemCount() {
            // Always at least 1, counting the all-cameras row.
            return mRooms.size();
        }
    }

    private static class RoomHolder extends RecyclerView.ViewHolder {
        final MultiRoomItemLayoutBinding binding;

        RoomHolder(MultiRoomItemLayoutBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    public interface OnItemClickListener {
        void onItemClick(RoomBean roomBean);
    }
}

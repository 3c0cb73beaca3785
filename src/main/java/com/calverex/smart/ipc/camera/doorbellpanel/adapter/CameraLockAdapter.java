/*
 * Binds a list of door locks to rows that show each lock's name and an open or closed icon, and
 * reports taps by position to the OnItemClick given at construction. The list is kept as the same
 * reference, so the caller changes it and then notifies the adapter. A null list shows no rows.
 */
package com.calverex.smart.ipc.camera.doorbellpanel.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.ipc.camera.ui.R;
import com.calverex.smart.ipc.camera.ui.databinding.RecycleItemCameraLockBinding;
import com.calverex.smart.ipc.panel.api.doorbell.bean.CameraLockBean;

import java.util.List;

/**
 * The door locks a doorbell controls during a call: each lock's name and whether it is open; a tap
 * asks to switch it.
 */
public class CameraLockAdapter extends RecyclerView.Adapter<CameraLockAdapter.ViewHolder> {

    public interface OnItemClick {
        void onClick(int position);
    }

    private final List<CameraLockBean> mData;
    private final OnItemClick mOnItemClick;

    /**
     * Both arguments are stored as passed; a null listener makes taps do nothing.
     */
    public CameraLockAdapter(List<CameraLockBean> data, OnItemClick onItemClick) {
        mData = data;
        mOnItemClick = onItemClick;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(RecycleItemCameraLockBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        CameraLockBean bean = mData.get(position);
        holder.binding.cameraLockItemTv.setText(bean.getName());
        // A lock for which isUnLock() is true shows the open icon; any other lock shows the closed
        // one.
        holder.binding.cameraLockItemIg.setImageResource(bean.isUnLock() ? R.drawable.camera_lock_open : R.drawable.camera_lock_closed);
        holder.itemView.setOnClickListener(v -> {
            if (mOnItemClick != null) {
                // The position is read when the tap happens, not when the row was bound, so it
                // stays correct after rows move. It can be RecyclerView.NO_POSITION (-1) during an
                // update, and is passed on unchanged.
                mOnItemClick.onClick(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final RecycleItemCameraLockBinding binding;

        ViewHolder(RecycleItemCameraLockBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}

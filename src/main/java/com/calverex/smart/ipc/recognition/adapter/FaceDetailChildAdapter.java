/*
 * Draws one day's sightings as cells, each showing the time, the decrypted face and a selection
 * tick. It holds the day's record list by reference, the same list FaceDetailAdapter counts and
 * prunes. It asks that parent for the status both when a cell is bound and when it is tapped.
 * While selecting, a tap flips the record's flag before the listener is called, so the listener
 * sees the new state.
 */
package com.calverex.smart.ipc.recognition.adapter;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.ipc.camera.ui.databinding.CameraNewFaceDetailItemBinding;
import com.calverex.smart.ipc.recognition.bean.FaceRecordAllBean;
import com.calverex.smart.ipc.recognition.utils.WidgetUtil;

import java.util.List;

/**
 * A day's sightings of a person: the face and its time. While the detail page browses a tap opens the
 * sighting (the cell's tag is its record); while it selects a tap selects or unselects it.
 */
public class FaceDetailChildAdapter extends RecyclerView.Adapter<FaceDetailChildAdapter.ViewHolder> {

    public interface OnClickListener {
        void onClick(View view, int position);
    }

    private final Context mContext;
    private final List<FaceRecordAllBean> mRecords;
    private final FaceDetailAdapter mParent;
    private final OnClickListener mListener;

    public FaceDetailChildAdapter(Context context, List<FaceRecordAllBean> records, FaceDetailAdapter parent, OnClickListener listener) {
        mContext = context;
        mRecords = records;
        mParent = parent;
        mListener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(CameraNewFaceDetailItemBinding.inflate(LayoutInflater.from(mContext), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        FaceRecordAllBean record = mRecords.get(position);
        holder.itemView.setTag(record);
        // The record time is in milliseconds and is shown as 24-hour hours and minutes in the
        // device's time zone.
        holder.binding.tvDate.setText(DateFormat.format("HH:mm", record.getTime()));
        WidgetUtil.setDecryptImage(record, holder.binding.ivFaceItemAver);
        // Sightings never show the undetermined badge.
        holder.binding.ivFaceItemUndetermined.setVisibility(View.GONE);
        // A tick shows only in a selecting status and only on a selected record.
        holder.binding.ivFaceItemSelected.setVisibility(mParent.getStatus() != 101 && record.isSelect() ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(v -> {
            // The position is read at tap time, because the holder may have moved since it was
            // bound. NO_POSITION during a layout change means the tap is ignored.
            int at = holder.getAdapterPosition();
            if (at == RecyclerView.NO_POSITION) {
                return;
            }
            if (mParent.getStatus() != 101) {
                mRecords.get(at).setSelect(!mRecords.get(at).isSelect());
                notifyItemChanged(at);
            }
            // The position passed on is within this day's grid, not across the whole page.
            mListener.onClick(v, at);
        });
    }

    @Override
    public int getItemCount() {
        return mRecords.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final CameraNewFaceDetailItemBinding binding;

        ViewHolder(CameraNewFaceDetailItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}

/*
 * Keeps its own copy of the point ids, replaced whole by updateData, and titles each row by
 * formatting the ipc_settings_preset_item string with the id. The click listener field is read
 * when a row is tapped, not when it is bound, so a listener set after the data arrives still
 * receives taps. A tap reports the id captured at bind time together with the holder's current
 * adapter position.
 */
package com.calverex.smart.ipc.presetpoint.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.ipc.camera.ui.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The preset points, one row a point ("Preset point 1"); a tap hands the point's id on.
 */
public class CameraPresetPointAdapter extends RecyclerView.Adapter<CameraPresetPointAdapter.ViewHolder> {

    public interface OnItemClickListener {
        void onClick(String pointId, int position);
    }

    private final Context mContext;
    /**
     * The adapter owns this list; callers' lists are copied in, so later changes to them do not
     * reach the adapter.
     */
    private final List<String> mPointIds = new ArrayList<>();
    private OnItemClickListener mOnItemClickListener;

    public CameraPresetPointAdapter(Context context) {
        mContext = context;
    }

    public void setmOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void updateData(List<String> pointIds) {
        mPointIds.clear();
        // A null list clears every row.
        if (pointIds != null) {
            mPointIds.addAll(pointIds);
        }
        // A full refresh, with no per-item change notifications.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.camera_preset_point_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final String pointId = mPointIds.get(position);
        // The id is the single argument passed to String.format for the resource's pattern.
        holder.title.setText(String.format(mContext.getString(R.string.ipc_settings_preset_item), pointId));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    // getAdapterPosition can be NO_POSITION (-1) when the row is being removed or
                    // rebound.
                    mOnItemClickListener.onClick(pointId, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mPointIds.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView title;

        ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_preset_point_title);
        }
    }
}

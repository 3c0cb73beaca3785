/*
 * Shows one icon for each voice type in the list and passes the tapped VoiceTypeBean itself to the
 * listener. The listener is set after construction through setListener. A tap before that, or
 * while it is null, is ignored. The list is kept as the same reference, and a null list shows no
 * icons.
 */
package com.calverex.smart.ipc.camera.doorbellpanel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.ipc.camera.ui.databinding.CameraDoorVoiceTypeLayoutBinding;
import com.calverex.smart.ipc.panel.api.doorbell.bean.VoiceTypeBean;

import java.util.List;

/**
 * The doorbell call's voice changer: one icon a voice the doorbell offers; a tap picks it.
 */
public class DoorVoiceTypeAdapter extends RecyclerView.Adapter<DoorVoiceTypeAdapter.ViewHolder> {

    public interface OnVoiceTypeClickListener {
        void onClick(VoiceTypeBean bean);
    }

    private final Context mContext;
    private final List<VoiceTypeBean> mData;
    /**
     * Not final, because setListener may replace it at any time; it stays null until then.
     */
    private OnVoiceTypeClickListener mListener;

    public DoorVoiceTypeAdapter(Context context, List<VoiceTypeBean> data) {
        mContext = context;
        mData = data;
    }

    public void setListener(OnVoiceTypeClickListener listener) {
        mListener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Rows are inflated with the constructor's context rather than the parent's, so that
        // context's theme applies.
        return new ViewHolder(CameraDoorVoiceTypeLayoutBinding.inflate(LayoutInflater.from(mContext), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        VoiceTypeBean bean = mData.get(position);
        holder.binding.voiceTypeIcon.setImageResource(bean.getDrawable());
        holder.itemView.setOnClickListener(v -> {
            if (mListener != null) {
                // The bean captured at bind time is handed over, not a position, so the listener
                // gets the item itself.
                mListener.onClick(bean);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final CameraDoorVoiceTypeLayoutBinding binding;

        ViewHolder(CameraDoorVoiceTypeLayoutBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}

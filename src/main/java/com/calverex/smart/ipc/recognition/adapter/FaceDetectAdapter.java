/*
 * Shows the home's people as grid cells, each with the name or an unnamed label, the decrypted
 * face, a badge for the unnamed and a tick while selecting. The initial data is copied into the
 * adapter's own list, and setData replaces its contents. The selection flags live on the
 * FaceDetectItem objects, which the caller shares. selectNone moves the status to 102, selectAll
 * to 103 and cancel to 101. A tap while selecting recounts the selection for the listener but does
 * not move the status between 102 and 103.
 */
package com.calverex.smart.ipc.recognition.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.ipc.camera.ui.R;
import com.calverex.smart.ipc.camera.ui.databinding.CameraNewRecyclerItemFaceBinding;
import com.calverex.smart.ipc.recognition.adapter.item.FaceDetectItem;
import com.calverex.smart.ipc.recognition.utils.WidgetUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The grid of the home's people. Status 101 browses (a tap opens the person, the cell is the view's
 * tag), 102 selects, 103 has everything selected; while selecting a tap selects or unselects the
 * person and reports how many are selected.
 */
public class FaceDetectAdapter extends RecyclerView.Adapter<FaceDetectAdapter.ViewHolder> {

    public interface OnClickListener {
        void onClick(View v, int total, boolean isSelect, int position);
    }

    private final Context mContext;
    private final List<FaceDetectItem> mData;
    private final OnClickListener mListener;
    private int status = 101;

    public FaceDetectAdapter(Context context, List<FaceDetectItem> data, OnClickListener listener) {
        mContext = context;
        // The list is copied, so later changes to the caller's list are not seen. The items
        // themselves are shared.
        mData = new ArrayList<>(data);
        mListener = listener;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /** The people with their selection. */
    public List<FaceDetectItem> getData() {
        // This is the adapter's live list. Edits made to it need a notify before they show.
        return mData;
    }

    /** How many are selected. */
    public int getTotal() {
        int total = 0;
        for (FaceDetectItem item : mData) {
            if (item.isSelect()) total++;
        }
        return total;
    }

    /** Selects everyone; answers how many are selected. */
    public int selectAll() {
        for (FaceDetectItem item : mData) {
            item.setSelect(true);
        }
        // 103 is set even when the list is empty, and the returned total is then 0.
        status = 103;
        notifyDataSetChanged();
        return getTotal();
    }

    public void selectNone() {
        for (FaceDetectItem item : mData) {
            item.setSelect(false);
        }
        // Clearing the selection returns to status 102, not to browsing.
        status = 102;
        notifyDataSetChanged();
    }

    /** Back to browsing, nothing selected. */
    public void cancel() {
        for (FaceDetectItem item : mData) {
            item.setSelect(false);
        }
        status = 101;
        notifyDataSetChanged();
    }

    public void setData(List<FaceDetectItem> data) {
        mData.clear();
        mData.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * A position past the end is ignored. No refresh is posted, so the caller must notify after
     * removing.
     */
    public void removeData(int position) {
        if (position < mData.size()) {
            mData.remove(position);
        }
    }

    /**
     * Only the changed cell is redrawn.
     */
    public void updateName(int position, String name) {
        if (position < mData.size()) {
            mData.get(position).setName(name);
            notifyItemChanged(position);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(CameraNewRecyclerItemFaceBinding.inflate(LayoutInflater.from(mContext), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        FaceDetectItem item = mData.get(position);
        holder.itemView.setTag(item);
        // Only a null name gets the unnamed label; an empty name is shown as empty text.
        holder.binding.tvFaceItem.setText(item.getName() == null
                ? mContext.getString(R.string.ipc_ai_fr_list_person_unnamed) : item.getName());
        WidgetUtil.setDecryptImage(item, holder.binding.ivFaceItemAver);
        // The same null test shows the badge, so the label and the badge always agree.
        holder.binding.ivFaceItemUndetermined.setVisibility(item.getName() == null ? View.VISIBLE : View.GONE);
        holder.binding.ivFaceItemSelected.setVisibility(status != 101 && item.isSelect() ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(v -> {
            int at = holder.getAdapterPosition();
            if (at == RecyclerView.NO_POSITION) {
                return;
            }
            // In browsing the listener gets the current total, normally 0 after cancel, with
            // isSelect false.
            if (status == 101) {
                mListener.onClick(v, getTotal(), false, at);
            } else {
                // For example, with five people and two selected, tapping an unselected third sets
                // its flag. The call is then onClick(v, 3, true, at).
                mData.get(at).setSelect(!mData.get(at).isSelect());
                notifyItemChanged(at);
                mListener.onClick(v, getTotal(), true, at);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final CameraNewRecyclerItemFaceBinding binding;

        ViewHolder(CameraNewRecyclerItemFaceBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}

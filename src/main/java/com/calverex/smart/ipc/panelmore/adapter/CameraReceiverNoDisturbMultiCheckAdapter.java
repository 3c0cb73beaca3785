/*
 * Shows a fixed array of labels with check marks and toggles them on tap by writing straight into
 * the boolean array the caller passed in, so the caller sees every change in that array. Before
 * toggling, a tap checks whether any other row is checked. If none is and an only-one listener is
 * set, that listener is called and nothing is toggled. Otherwise the flag flips, the item listener
 * is told the new state and only that row is redrawn.
 */
package com.calverex.smart.ipc.panelmore.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.camera.uiview.utils.ViewUtils;
import com.calverex.smart.ipc.camera.ui.R;

public class CameraReceiverNoDisturbMultiCheckAdapter extends RecyclerView.Adapter<CameraReceiverNoDisturbMultiCheckAdapter.VH> {
    private final String[] items;
    private final boolean[] checkItems;
    private final Context mContext;
    private OnItemClickListener listener;
    /**
     * When null, taps that would otherwise go to it fall through to the normal toggle.
     */
    OnOnlyOneCheckListener onOnlyOneCheckListener;
    public CameraReceiverNoDisturbMultiCheckAdapter(String[] items, boolean[] checkItems, Context context) {
        this.items = items;
        this.checkItems = checkItems;
        this.mContext = context;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
    public void setOnOnlyOneItemClickListener(OnOnlyOneCheckListener listener) {
        this.onOnlyOneCheckListener = listener;
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new VH(LayoutInflater.from(mContext).inflate(R.layout.camera_newui_recycle_item_checkable, parent, false));
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onBindViewHolder(@NonNull VH holder, @SuppressLint("RecyclerView") int position) {
        holder.mTvTitle.setText(items[position]);
        if (checkItems[position]) {
            ViewUtils.setViewVisible(holder.mIvChecked);
        } else {
            ViewUtils.setViewInvisible(holder.mIvChecked);
        }

        holder.itemView.setOnClickListener(v -> {
            // Read at click time, since the bound position can go stale; -1 means the holder is
            // detached.
            int pos = holder.getBindingAdapterPosition();
            if (checkItems.length < pos || pos < 0) {
                return;
            }
            // Example: flags {false, true, false}. Tapping index 1 finds no other checked row, so
            // the only-one listener gets (1, true) and the array stays unchanged. Tapping index 0
            // flips it to true, because index 1 is checked. With all flags false, a tap also goes
            // to the only-one listener, which gets false.
            if (isOnlyOneChoose(checkItems, pos) && (null != onOnlyOneCheckListener)) {
                onOnlyOneCheckListener.onOnlyOneClick(pos, checkItems[pos]);
            } else {
                checkItems[pos] = !checkItems[pos];
                if (listener != null) {
                    listener.onItemClick(v, pos, checkItems[pos]);
                }
                notifyItemChanged(pos);
            }
        });
    }
    /**
     * True when no index other than currentPosition is checked, whatever the state of
     * currentPosition itself.
     */
    private static boolean isOnlyOneChoose(boolean[] checkItems, int currentPosition) {
        for (int i = 0; i < checkItems.length; i++) {
            if (i != currentPosition && checkItems[i]) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int getItemCount() {
        // checkItems must be at least as long as items, because binding indexes both arrays with
        // the same position.
        return items == null ? 0 : items.length;
    }


    public static class VH extends RecyclerView.ViewHolder {
        TextView mTvTitle;
        ImageView mIvChecked;

        public VH(View itemView) {
            super(itemView);
            mTvTitle = itemView.findViewById(R.id.menu_list_title);
            mIvChecked = itemView.findViewById(R.id.iv_checked);
        }
    }


    public interface OnItemClickListener {
        void onItemClick(View view, int position, boolean check);
    }
    public interface OnOnlyOneCheckListener {
        void onOnlyOneClick(int position, boolean check);
    }

}

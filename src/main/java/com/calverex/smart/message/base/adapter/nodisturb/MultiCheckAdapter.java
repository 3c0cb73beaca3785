/*
 * Shows a list of text labels, each with a checkbox, backed by a boolean array in which each index
 * holds the checked flag of the same index in the label array. Tapping a row flips its flag in
 * that array, tells the item listener and redraws the row. When no other row is checked, the tap
 * is instead passed to the only-one listener and the flag is left unchanged, so the adapter by
 * itself never leaves the list with no checked row. Rows get top, bottom or fully rounded
 * backgrounds depending on where they sit in the list.
 */
package com.calverex.smart.message.base.adapter.nodisturb;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.message.R;
import com.calverex.smart.theme.ThingTheme;
import com.calverex.smart.uispecs.component.CheckBoxWithAnim;

public class MultiCheckAdapter extends RecyclerView.Adapter<MultiCheckAdapter.VH> {

    private String[] items;
    /**
     * This is the caller's array, changed in place by taps. It is indexed with the same positions
     * as items, so it must be at least as long.
     */
    private boolean[] checkItems;
    private OnItemClickListener listener;
    OnOnlyOneCheckListener onOnlyOneCheckListener;
    private Context mContext;

    public MultiCheckAdapter(String[] items, boolean[] checkItems, Context context) {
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

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.personal_item_nodisturb_mult_choice, parent, false);
        return new VH(itemView);
    }

    @Override
    public void onBindViewHolder(final VH holder, int position) {
        holder.mTv.setText(items[position]);
        // The text colour is the same in both branches; only the checkbox state differs.
        if (checkItems[position]) {
            holder.mTv.setTextColor(ThingTheme.INSTANCE.getColor(mContext, R.color.thing_theme_color_b6_n1));
            holder.mCheckImg.setChecked(true,false);
        } else {
            holder.mTv.setTextColor(ThingTheme.INSTANCE.getColor(mContext, R.color.thing_theme_color_b6_n1));
            holder.mCheckImg.setChecked(false,false);
        }
        // A single row is rounded on all sides, the first row on top and the last row at the
        // bottom. Middle rows get back the background saved when the holder was made, since a
        // recycled holder may still carry a rounded one.
        if(position == 0 && position == getItemCount()-1) {
            holder.itemView.setBackgroundResource(R.drawable.bg_all_rounded);
        } else if(position == 0) {
            holder.itemView.setBackgroundResource(R.drawable.bg_top_rounded);
        } else if(position == getItemCount()-1) {
            holder.itemView.setBackgroundResource(R.drawable.bg_bottom_rounded);
        } else {
            holder.itemView.setBackground(holder.mDefaultBg);
        }
        holder.mRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time rather than taken from the bind, because rows
                // can move after binding. RecyclerView reports -1 when the holder is no longer
                // bound, and the check below returns early for that.
                int adapterPosition = holder.getAdapterPosition();
                if (checkItems.length < adapterPosition || adapterPosition < 0) {
                    return;
                }
                // Example with flags {true,false,false}: tapping row 0 finds no other checked row,
                // so the only-one listener gets (0, true) and nothing changes. Tapping row 1 finds
                // row 0 checked, so row 1 flips to true.
                if (isOnlyOneChoose(checkItems,adapterPosition)) {
                    if (onOnlyOneCheckListener != null) {
                        onOnlyOneCheckListener.onOnlyOneClick(adapterPosition, checkItems[adapterPosition]);
                    }
                    return;
                }

                if (checkItems[adapterPosition]) {
                    checkItems[adapterPosition] = false;
                } else {
                    checkItems[adapterPosition] = true;
                }
                if (listener != null) {
                    // The listener receives the flag after the flip.
                    listener.onItemClick(v, adapterPosition, checkItems[adapterPosition]);
                }
                // Only the tapped row is rebound.
                notifyItemChanged(adapterPosition);
            }
        });
    }

    /**
     * Returns true when no index other than position is checked, whatever the state of position
     * itself. It is also true when every flag is false.
     */
    private static boolean isOnlyOneChoose(boolean[] checkItems, int position) {
        for (int i = 0; i < checkItems.length; i++) {
            if (i != position && checkItems[i]) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int getItemCount() {
        return items.length;
    }

    public class VH extends RecyclerView.ViewHolder {
        public RelativeLayout mRl;
        public TextView mTv;
        public CheckBoxWithAnim mCheckImg;
        private Drawable mDefaultBg;

        public VH(View itemView) {
            super(itemView);
            // The inflated background is saved before any rounded resource is applied, so middle
            // rows can restore it later.
            mDefaultBg = itemView.getBackground();
            mRl = (RelativeLayout) itemView.findViewById(R.id.rl);
            mTv = (TextView) itemView.findViewById(R.id.tv);
            mCheckImg = itemView.findViewById(R.id.checkimg);
            // The checkbox does not take taps itself, so toggling goes only through the row
            // listener.
            mCheckImg.setClickable(false);
        }
    }

    public interface OnOnlyOneCheckListener {
        public void onOnlyOneClick(int position,boolean checked);
    }

    public interface OnItemClickListener {
        public void onItemClick(View view, int position, boolean checked);
    }
}

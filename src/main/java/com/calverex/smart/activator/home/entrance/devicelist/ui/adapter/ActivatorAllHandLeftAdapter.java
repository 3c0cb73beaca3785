/*
 * Builds each left-column row in code as a bare TextView with 12 dp padding on every side, and
 * keeps one checked position that starts at 0. A tap reports the row's current adapter position,
 * but the adapter does not move the check itself, so the caller must call setCheckedPosition. The
 * names list is used by reference, so changing it needs a notify call.
 */
package com.calverex.smart.activator.home.entrance.devicelist.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.activator.home.entrance.devicelist.interfaces.IHandClickCallBack;

import java.util.List;

/**
 * The pairing home page's first-level categories (left column): the checked one is bold on white,
 * a tap tells the callback its position.
 */
public class ActivatorAllHandLeftAdapter extends RecyclerView.Adapter<ActivatorAllHandLeftAdapter.LeftViewHolder> {

    private final Context mContext;
    private final List<String> mNames;
    private final IHandClickCallBack mCallBack;
    /**
     * Starts at 0, so the first row is shown checked before any call.
     */
    private int mCheckedPosition = 0;

    public ActivatorAllHandLeftAdapter(Context context, List<String> names, IHandClickCallBack callBack) {
        mContext = context;
        mNames = names;
        mCallBack = callBack;
    }

    public void setCheckedPosition(int position) {
        mCheckedPosition = position;
        // The whole list is rebound, since both the old and the new checked row change look.
        notifyDataSetChanged();
    }

    @Override
    public LeftViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView textView = new TextView(mContext);
        // Converts 12 dp to pixels, truncating, e.g. density 2.75 gives 33 px.
        int padding = (int) (12 * mContext.getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);
        textView.setGravity(Gravity.CENTER);
        textView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new LeftViewHolder(textView);
    }

    @Override
    public void onBindViewHolder(LeftViewHolder holder, int position) {
        boolean checked = position == mCheckedPosition;
        holder.name.setText(mNames.get(position));
        holder.name.setTypeface(null, checked ? Typeface.BOLD : Typeface.NORMAL);
        // Both colours are set on every bind because holders are reused; unchecked rows get the
        // light grey written as ARGB hex.
        holder.name.setBackgroundColor(checked ? Color.WHITE : Color.parseColor("#FFF2F4F7"));
        holder.name.setOnClickListener(v -> {
            // The position is read at tap time rather than taken from bind, so it stays right
            // after rows move; a row being removed gives NO_POSITION and is ignored.
            int pos = holder.getAdapterPosition();
            if (pos != RecyclerView.NO_POSITION && mCallBack != null) {
                mCallBack.leftClick(pos);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return mNames == null ? 0 : mNames.size();
    }

    static class LeftViewHolder extends RecyclerView.ViewHolder {
        final TextView name;

        LeftViewHolder(TextView itemView) {
            super(itemView);
            name = itemView;
        }
    }
}

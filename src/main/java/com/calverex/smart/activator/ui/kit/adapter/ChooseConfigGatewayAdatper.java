/*
 * Lists plain text names in a RecyclerView and reports which row was tapped by its position. The
 * names are copied into the adapter once, at construction. The listener is read at click time, so
 * it may be set after binding.
 */
package com.calverex.smart.activator.ui.kit.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.activator.ui.kit.R;

import java.util.ArrayList;
import java.util.List;

public class ChooseConfigGatewayAdatper extends RecyclerView.Adapter<ChooseConfigGatewayAdatper.BottomGatewayViewHolder> {
    private Context mContext;
    private List<String> nameList = new ArrayList<>();
    private OnItemClickListener mOnItemClickListener = null;

    public ChooseConfigGatewayAdatper(Context context, List<String> gatewayBeanList) {
        mContext = context;
        // The copy is taken once, and nothing in this adapter updates it later.
        nameList.addAll(gatewayBeanList);
    }

    @Override
    public BottomGatewayViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_choose_dialog, parent, false);
        return new BottomGatewayViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BottomGatewayViewHolder holder, final int position) {
        final String itemBean = nameList.get(position);
        // Empty or null names clear this row's text and click listener and return.
        if (TextUtils.isEmpty(itemBean)) {
            holder.mNameView.setText(null);
            holder.itemView.setOnClickListener(null);
            return;
        }
        holder.mNameView.setText(itemBean);
        // The click reports the position captured when the row was bound, which matches the index
        // in nameList since nameList is never changed after construction.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(position);
                }
            }
        });
    }

    public void setOnItemClickListener(ChooseConfigGatewayAdatper.OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return nameList.size();
    }


    /**
     * Holds only the text view; the whole row is the click target.
     */
    static class BottomGatewayViewHolder extends RecyclerView.ViewHolder {
        final TextView mNameView;

        public BottomGatewayViewHolder(View itemView) {
            super(itemView);
            mNameView = itemView.findViewById(R.id.tv_content);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}

/*
 * Shows the device network check's rows in a RecyclerView. setData replaces the whole list and the
 * result-mode flag, and each bind picks the row's title, tip visibility and icon from the bean's
 * fields and that flag.
 */
package com.calverex.netdiagnosis.panel.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calverex.netdiagnosis.R;
import com.calverex.netdiagnosis.panel.bean.NetworkCheckBean;

import java.util.ArrayList;
import java.util.List;

/** The rows of the device network check: the step (or its result), a tip and its icon. */
public class NetworkCheckAdapter extends RecyclerView.Adapter<NetworkCheckAdapter.ViewHolder> {

    private final LayoutInflater mInflater;
    /**
     * The adapter's own list: setData copies the given items into it, so later changes to the
     * caller's list don't reach the rows.
     */
    private final List<NetworkCheckBean> mData = new ArrayList<>();
    private boolean mShowResult;

    public NetworkCheckAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    public void setData(List<NetworkCheckBean> data, boolean showResult) {
        mData.clear();
        // A null list leaves the adapter empty.
        if (data != null) {
            mData.addAll(data);
        }
        mShowResult = showResult;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(mInflater.inflate(R.layout.panel_item_network_check, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        NetworkCheckBean bean = mData.get(position);
        // The result title replaces the step name only once the step is finished and has a
        // non-empty result name; otherwise the step name shows.
        boolean result = bean.isFinishedCheck() && !TextUtils.isEmpty(bean.getResultCheckName());
        holder.name.setText(result ? bean.getResultCheckName() : bean.getCheckName());
        holder.tips.setText(bean.getCheckTips());
        // Tips show only in result mode and only when non-empty; GONE also frees their space.
        holder.tips.setVisibility(mShowResult && !TextUtils.isEmpty(bean.getCheckTips()) ? View.VISIBLE : View.GONE);
        // The turning icon takes precedence over the result icon; a finished row with neither gets
        // the success icon.
        int icon = bean.getResBackId() != 0 ? bean.getResBackId() : bean.getResId();
        if (icon == 0 && bean.isFinishedCheck()) {
            icon = R.drawable.panel_check_net_result_success;
        }
        // With no icon the image is left as it was, but the view turns INVISIBLE, which keeps its
        // space in the layout.
        if (icon != 0) {
            holder.icon.setImageResource(icon);
        }
        holder.icon.setVisibility(icon != 0 ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;
        final TextView tips;

        ViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_check_icon);
            name = itemView.findViewById(R.id.tv_check_name);
            tips = itemView.findViewById(R.id.tv_check_tips);
        }
    }
}

/*
 * Holds one list row and its AdaptiveItemView found by tv_dpName. It passes taps on the whole row,
 * together with the holder's current adapter position, to the shared OnItemClickListener.
 */
package com.calverex.smart.timer.ui.adapter.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.timer.ui.R;
import com.calverex.smart.uispecs.component.AdaptiveItemView;
import com.calverex.smart.uispecs.component.recyclerView.OnItemClickListener;

public class TimerDpListViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private final OnItemClickListener mListener;
    private AdaptiveItemView dpNameView;

    public TimerDpListViewHolder(View view, OnItemClickListener listener) {
        super(view);
        mListener = listener;
        dpNameView = view.findViewById(R.id.tv_dpName);
        // The whole row is the click target, so the view handed to onItemClick is the row root,
        // and the adapter looks up tv_dpName inside it.
        view.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (mListener != null) {
            // The position is read at tap time, so it follows inserts and removals made after
            // binding.
            mListener.onItemClick(view, getAdapterPosition());
        }
    }

    public AdaptiveItemView getDpNameView() {
        return dpNameView;
    }

    public void setDpNameView(AdaptiveItemView dpNameView) {
        this.dpNameView = dpNameView;
    }
}

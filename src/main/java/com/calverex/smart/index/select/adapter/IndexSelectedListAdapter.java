/*
 * Shows search results from a private copy of the given list, so later changes to the caller's
 * list do not reach the adapter until updateData is called. updateData replaces the whole copy and
 * redraws every row; a null list leaves the copy empty. A tap hands the model the row's current
 * adapter position and its option; with no model set, taps are ignored.
 */
package com.calverex.smart.index.select.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.index.select.R;
import com.calverex.smart.index.select.api.IThingIndexSelectModel;
import com.calverex.smart.index.select.api.IThingOptionEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The options a search matched; tapping one picks it.
 */
public class IndexSelectedListAdapter extends RecyclerView.Adapter<IndexSelectedListAdapter.OptionHolder> {

    private final Context context;
    /**
     * An owned copy that is never null, so getItemCount needs no null check.
     */
    private final List<IThingOptionEntity> data = new ArrayList<>();
    private IThingIndexSelectModel model;

    public IndexSelectedListAdapter(Context context, List<IThingOptionEntity> data) {
        this.context = context;
        if (data != null) {
            this.data.addAll(data);
        }
    }

    public void setThingIndexSelectModel(IThingIndexSelectModel model) {
        this.model = model;
    }

    public void updateData(List<IThingOptionEntity> options) {
        data.clear();
        if (options != null) {
            data.addAll(options);
        }
        notifyDataSetChanged();
    }

    @Override
    public OptionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new OptionHolder(LayoutInflater.from(context).inflate(R.layout.is_item_option, parent, false));
    }

    @Override
    public void onBindViewHolder(OptionHolder holder, int position) {
        final IThingOptionEntity item = data.get(position);
        holder.name.setText(item.getOptionName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (model != null) {
                    // The position counts within the search results, not within the full option
                    // list.
                    model.dismissAndPick(holder.getAdapterPosition(), item);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class OptionHolder extends RecyclerView.ViewHolder {
        final TextView name;

        OptionHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.is_item_name);
        }
    }
}

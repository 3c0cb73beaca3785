/*
 * Binds the picker's full option list, whose first entry may be a LocatedAreaOptionEntity for the
 * phone's location. That row's text follows locateState: LOCATING and FAILURE show fixed strings,
 * and any other state shows the entry's own name. updateLocateState swaps in the new location and
 * marks the row changed, and refreshLocationItem redraws it later if a change is pending. Taps go
 * to the model from setThingIndexSelectModel, and do nothing without one. scrollToSection does
 * nothing until setLayoutManager has been called.
 */
package com.calverex.smart.index.select.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.index.select.R;
import com.calverex.smart.index.select.api.IThingIndexSelectModel;
import com.calverex.smart.index.select.api.IThingOptionEntity;
import com.calverex.smart.index.select.model.LocatedAreaOptionEntity;

import java.util.List;

/**
 * All options of the picker, in sections; with location open the first row is the phone's
 * located option, which locates again when tapped before a location is known.
 */
public class IndexSelectListAdapter extends RecyclerView.Adapter<IndexSelectListAdapter.OptionHolder> {

    /**
     * Values of locateState; any other value binds the location row with its own name, as SUCCESS
     * does.
     */
    public static final int LOCATING = 123;
    public static final int SUCCESS = 132;
    public static final int FAILURE = 321;

    private final Context context;
    private final List<IThingOptionEntity> data;
    private int locateState;
    private boolean autoLocate;
    /**
     * Set by updateLocateState and cleared by refreshLocationItem, so the row gets one more redraw
     * after each change.
     */
    private boolean stateChanged;
    private IThingIndexSelectModel model;
    private LinearLayoutManager layoutManager;

    public IndexSelectListAdapter(Context context, List<IThingOptionEntity> data, int locateState) {
        this.context = context;
        this.data = data;
        this.locateState = locateState;
    }

    public void autoLocate(boolean autoLocate) {
        this.autoLocate = autoLocate;
    }

    public void setThingIndexSelectModel(IThingIndexSelectModel model) {
        this.model = model;
    }

    public void setLayoutManager(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    private boolean hasLocationRow() {
        // Only position 0 counts, so updateLocateState and refreshLocationItem touch no other row.
        return !data.isEmpty() && data.get(0) instanceof LocatedAreaOptionEntity;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Locating starts on attach only when asked to, when the list opens on a location row and
        // when the state is still LOCATING, so a known or failed location is not looked up again.
        if (autoLocate && hasLocationRow() && locateState == LOCATING && model != null) {
            model.locate();
        }
    }

    public void updateLocateState(LocatedAreaOptionEntity location, int state) {
        // A null location keeps the old entry but still takes the new state; for example, FAILURE
        // with null turns the row's text to the failure string.
        if (hasLocationRow() && location != null) {
            data.set(0, location);
        }
        locateState = state;
        stateChanged = true;
        if (hasLocationRow()) {
            notifyItemChanged(0);
        }
    }

    /**
     * Redraws the location row once the list is still, if its state changed meanwhile.
     */
    public void refreshLocationItem() {
        if (stateChanged && hasLocationRow()) {
            stateChanged = false;
            notifyItemChanged(0);
        }
    }

    public void scrollToSection(String section) {
        // The first option whose section equals the given one is scrolled to the top; an unknown
        // section leaves the list where it is.
        if (TextUtils.isEmpty(section) || layoutManager == null) {
            return;
        }
        for (int i = 0; i < data.size(); i++) {
            if (TextUtils.equals(section, data.get(i).getSection())) {
                layoutManager.scrollToPositionWithOffset(i, 0);
                return;
            }
        }
    }

    @Override
    public OptionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new OptionHolder(LayoutInflater.from(context).inflate(R.layout.is_item_option, parent, false));
    }

    @Override
    public void onBindViewHolder(OptionHolder holder, int position) {
        final IThingOptionEntity item = data.get(position);
        final boolean locationRow = item instanceof LocatedAreaOptionEntity;
        // The state is read at bind time, so a change shows only after the row is rebound, by
        // notifyItemChanged(0) or by scrolling.
        if (locationRow && locateState == LOCATING) {
            holder.name.setText(R.string.thing_smart_positioning);
        } else if (locationRow && locateState == FAILURE) {
            holder.name.setText(R.string.is_locate_failed);
        } else {
            holder.name.setText(item.getOptionName());
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (model == null) {
                    return;
                }
                // Read at click time rather than taken from position, since rows may have moved
                // since binding.
                int adapterPosition = holder.getAdapterPosition();
                // Until a location is known, tapping the location row restarts locating instead of
                // picking it; in SUCCESS it is picked like any option.
                if (locationRow && locateState != SUCCESS) {
                    locateState = LOCATING;
                    notifyItemChanged(adapterPosition);
                    model.locate();
                } else {
                    model.dismissAndPick(adapterPosition, item);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    static class OptionHolder extends RecyclerView.ViewHolder {
        final TextView name;

        OptionHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.is_item_name);
        }
    }
}

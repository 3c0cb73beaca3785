/*
 * Keeps a RecyclerView adapter's items in a single list and pairs each change with the matching
 * notify call, leaving view holder creation and binding to subclasses. All add overloads end in
 * addItem, and replacing ends in setItem. Move and remove edit the list in place and then notify.
 * getDataList returns the live list, so changes made through it are not announced to the
 * RecyclerView.
 */
package com.calverex.smart.family.roomwithtag.iview.drag;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class BaseItemAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    private List<Object> dataItems = new ArrayList<>();

    public void setDataItems(List<?> items) {
        setItem(items);
    }

    public void addDataItem(Object item) {
        addDataItem(dataItems.size(), item);
    }

    public void addDataItem(int position, Object item) {
        addDataItems(position, Collections.singletonList(item));
    }

    public void addDataItems(List<?> items) {
        addDataItems(dataItems.size(), items);
    }

    public void addDataItems(int position, List<?> items) {
        addItem(position, items);
    }

    protected void addItem(int position, List<?> items) {
        // position may range from 0 to the current size; the inserted range starts there and spans
        // items.size() entries.
        dataItems.addAll(position, items);
        notifyItemRangeInserted(position, items.size());
    }

    protected void setItem(List<?> items) {
        // Stores a copy of the caller's list, so later changes made to it outside the adapter do
        // not alter the shown data.
        dataItems = new ArrayList<>(items);
        notifyDataSetChanged();
    }

    public void moveDataItem(int fromPosition, int toPosition) {
        // remove shifts later items left before add reinserts, so toPosition is the final index;
        // moving 0 to 2 in [a,b,c] gives [b,c,a].
        dataItems.add(toPosition, dataItems.remove(fromPosition));
        notifyItemMoved(fromPosition, toPosition);
    }

    public void removeDataItem(int position) {
        removeDataItem(position, 1);
    }

    public void removeDataItem(int position, int count) {
        // Removing at the same index count times works because each removal shifts the next item
        // into that index; position 1 with count 2 on [a,b,c,d] leaves [a,d].
        for (int i = 0; i < count; i++) {
            dataItems.remove(position);
        }
        notifyItemRangeRemoved(position, count);
    }

    public List<Object> getDataList() {
        return dataItems;
    }

    public Object getItem(int position) {
        // Positions at or past the end give null; a negative position still reaches get, which
        // throws IndexOutOfBoundsException.
        if (position < dataItems.size()) {
            return dataItems.get(position);
        }
        return null;
    }

    public void clearAllData() {
        clearData();
    }

    public void clearData() {
        dataItems.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return dataItems.size();
    }
}

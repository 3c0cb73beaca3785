/*
 * Feeds a RecyclerView from its own item list through an AdapterDelegatesManager. setDelegates
 * registers the delegates, and updateDataNotify replaces the items and redraws the list. Each
 * view-type, create and bind call is answered by the manager for the item at that position. The
 * manager picks a delegate per item, so an item that no registered delegate claims cannot be
 * shown.
 */
package com.calverex.smart.uispec.list.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.uispec.list.bean.IUIItemBean;
import com.calverex.smart.uispec.list.delegate.BaseUIDelegate;
import com.hannesdorfmann.adapterdelegates4.AdapterDelegatesManager;

import java.util.ArrayList;
import java.util.List;

/**
 * A delegate list's adapter: the delegates given show the items, one delegate a kind of item.
 */
public class ListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected final List<IUIItemBean> items = new ArrayList<>();
    private final AdapterDelegatesManager<List<IUIItemBean>> delegatesManager = new AdapterDelegatesManager<>();

    public void setDelegates(List<? extends BaseUIDelegate> delegates) {
        if (delegates == null) {
            return;
        }
        // Each delegate takes the next free view type in the order given. Calling this again adds
        // more delegates rather than replacing the earlier ones.
        for (BaseUIDelegate delegate : delegates) {
            delegatesManager.addDelegate(delegate);
        }
    }

    /**
     * Shows these items instead of the ones before (null shows none).
     */
    public void updateDataNotify(List<? extends IUIItemBean> data) {
        // The new items are copied into the adapter's own list, so later changes to the caller's
        // list do not reach the adapter without another call.
        items.clear();
        if (data != null) {
            items.addAll(data);
        }
        // No diff is computed, so every row is rebound.
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return delegatesManager.getItemViewType(items, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return delegatesManager.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        delegatesManager.onBindViewHolder(items, position, holder);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        // Payload binds also go to the manager, so a delegate can update part of a row.
        delegatesManager.onBindViewHolder(items, position, holder, payloads);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}

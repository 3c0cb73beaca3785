package com.calverex.smart.uispec.list.manager;

import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.uispec.list.bean.IUIItemBean;
import com.calverex.smart.uispec.list.delegate.BaseUIDelegate;
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate;
import com.hannesdorfmann.adapterdelegates4.ListDelegationAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Joins a RecyclerView with the delegates that show each kind of item; the page hands it the
 * items and it shows them.
 */
public class RecyclerViewManager {
    private ListDelegationAdapter<List<IUIItemBean>> mAdapter;
    private final List<IUIItemBean> mData = new ArrayList<>();

    public void init(RecyclerView recyclerView, List<? extends BaseUIDelegate> delegates, RecyclerView.LayoutManager layoutManager) {
        mAdapter = new ListDelegationAdapter<List<IUIItemBean>>(delegates.toArray(new AdapterDelegate[0]));
        mAdapter.setItems(mData);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(mAdapter);
    }

    /**
     * Shows these items instead of the ones before (null shows none).
     */
    public void updateDataNotify(List<? extends IUIItemBean> data) {
        mData.clear();
        if (data != null) {
            mData.addAll(data);
        }
        mAdapter.notifyDataSetChanged();
    }
}

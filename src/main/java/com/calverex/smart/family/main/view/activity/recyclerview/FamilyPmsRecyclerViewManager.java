/*
 * Builds a FamilyListAdapter from the given delegates, attaches it to a RecyclerView, and passes
 * later list updates to that adapter through the IListView contract. init must run before
 * updateDataNotify, because the adapter field is only assigned in init.
 */
package com.calverex.smart.family.main.view.activity.recyclerview;

import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.family.main.view.adapter.FamilyListAdapter;
import com.calverex.smart.uispec.list.bean.IUIItemBean;
import com.calverex.smart.uispec.list.delegate.BaseUIDelegate;
import com.calverex.smart.uispec.list.view.IListView;

import java.util.List;

public class FamilyPmsRecyclerViewManager implements IListView {
    private FamilyListAdapter mAdapter;
    private RecyclerView mRVList;
    public FamilyPmsRecyclerViewManager(){

    }

    public void init(RecyclerView pRecyclerView, List<BaseUIDelegate> pDatas) {
        mRVList = pRecyclerView;
        mAdapter = new FamilyListAdapter();
        mAdapter.setDelegates(pDatas);
        mRVList.setAdapter(mAdapter);
    }

    public void init(RecyclerView pRecyclerView, List<BaseUIDelegate> pDatas, RecyclerView.LayoutManager pLayoutManager) {
        // Calls the two-argument init first so that mRVList is assigned before the layout manager
        // is set on it.
        init(pRecyclerView, pDatas);
        mRVList.setLayoutManager(pLayoutManager);
    }

    @Override
    public void updateDataNotify(List<IUIItemBean> pDatas) {
        mAdapter.updateDataNotify(pDatas);
    }
}

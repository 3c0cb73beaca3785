/*
 * Fragment version of the list base. onCreateView inflates the shared list layout, finds its
 * RecyclerView and wires it to a RecyclerViewManager with the subclass's item delegates and a
 * layout manager. updateDataNotify then pushes new item lists through that manager.
 */
package com.calverex.smart.uispecs.listcontainer.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.uispec.list.bean.IUIItemBean;
import com.calverex.smart.uispec.list.delegate.BaseUIDelegate;
import com.calverex.smart.uispec.list.manager.RecyclerViewManager;
import com.calverex.smart.uispec.list.view.IListView;
import com.calverex.smart.uispecs.R;
import com.calverex.stencil.base.fragment.BaseFragment;

import java.util.List;

/**
 * 列表Fragment的基类
 */
public abstract class BaseListFragment extends BaseFragment implements IListView {

    /**
     * Set in onCreateView, so a data update that arrives before the view exists would find it
     * null.
     */
    private RecyclerViewManager mRecyclerViewManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.baselist_fragment, container, needAttachRoot());
        initView(contentView);
        return contentView;
    }

    /**
     * Passed to inflate as attachToRoot; false lets the fragment host attach the returned view
     * itself.
     */
    protected boolean needAttachRoot(){
        return false;
    }

    protected abstract List<BaseUIDelegate> generateDelegate();

    protected RecyclerView.LayoutManager getLayoutManager(){
        // Uses the host activity's application context, so the fragment must be attached when this
        // runs, as it is during onCreateView.
        return new LinearLayoutManager(getActivity().getApplicationContext());
    }

    private void initView(View contentView) {
        mRecyclerViewManager = new RecyclerViewManager();
        RecyclerView recyclerView = contentView.findViewById(R.id.rv_base_list);
        mRecyclerViewManager.init(recyclerView, generateDelegate(), getLayoutManager());
    }

    @Override
    public void updateDataNotify(List<IUIItemBean> mData) {
        mRecyclerViewManager.updateDataNotify(mData);
    }
}

/*
 * Base screen that shows a single RecyclerView list: onCreate inflates the shared list layout,
 * then hands the view, the subclass's item delegates and a layout manager to a
 * RecyclerViewManager. Later data arrives through updateDataNotify, which forwards it to that same
 * manager.
 */
package com.calverex.smart.uispecs.listcontainer.activity;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.uispec.list.bean.IUIItemBean;
import com.calverex.smart.uispec.list.delegate.BaseUIDelegate;
import com.calverex.smart.uispec.list.manager.RecyclerViewManager;
import com.calverex.smart.uispec.list.view.IListView;
import com.calverex.smart.uispecs.R;
import com.calverex.stencil.base.activity.BaseActivity;

import java.util.List;

/**
 * 列表Activity的基类
 */
public abstract class BaseListActivity extends BaseActivity implements IListView {
    /**
     * Created in initView during onCreate and null before then, so updateDataNotify must not be
     * called earlier.
     */
    private RecyclerViewManager mRecyclerViewManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.baselist_activity);
        initView();
    }

    protected abstract List<BaseUIDelegate> generateDelegate();

    /**
     * Defaults to a vertical linear list; override this for grids or other layouts.
     */
    protected RecyclerView.LayoutManager getLayoutManager(){
        return new LinearLayoutManager(getBaseContext());
    }

    private void initView() {
        mRecyclerViewManager = new RecyclerViewManager();
        RecyclerView recyclerView = findViewById(R.id.rv_base_list);
        mRecyclerViewManager.init(recyclerView, generateDelegate(), getLayoutManager());
    }

    @Override
    public void updateDataNotify(List<IUIItemBean> mData) {
        mRecyclerViewManager.updateDataNotify(mData);
    }

}

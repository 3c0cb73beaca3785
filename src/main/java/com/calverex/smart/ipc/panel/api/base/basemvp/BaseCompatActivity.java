/*
 * An activity template whose onCreate runs a fixed chain of steps: a pre-content hook,
 * setContentView with the subclass layout, attach, initView, and then initData. Subclasses supply
 * the layout id and the two init steps; the other two hooks do nothing by default.
 */
package com.calverex.smart.ipc.panel.api.base.basemvp;

import android.content.Context;
import android.os.Bundle;

import com.calverex.stencil.base.activity.BaseActivity;

public abstract class BaseCompatActivity extends BaseActivity {

    public Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // The only hook that runs before the layout is set, so it sees no views yet.
        setContentViewBefore(savedInstanceState);
        setContentView(getLayoutId());
        // Runs after the views exist but before initView and initData, so anything those steps
        // need must be set up here.
        attach();
        initView(savedInstanceState);
        initData();
    }

    protected void setContentViewBefore(Bundle savedInstanceState) {

    }

    protected void attach() {

    }

    /**
     * Get the root view id
     */
    public abstract int getLayoutId();


    /**
     * Interface view
     */
    protected abstract void initView(Bundle savedInstanceState);


    /**
     * Initialize data
     */
    protected abstract void initData();

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}

/*
 * Base activity that creates its presenter through bindPresenter in onCreate, after the parent
 * setup has run. On destroy it tells the presenter to drop its view reference.
 */
package com.zenlanex.smart.gzlminiapp.core.base;

import android.os.Bundle;

import com.zenlanex.smart.gzlminiapp.core.view.GZLBaseActivityZero;

/**
 * MVP模式 ,Activity基类
 */
public abstract class GZLBaseMVPActivity<P extends AbsBasePresenter> extends GZLBaseActivityZero {

    private P mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = bindPresenter();
    }

    public abstract P bindPresenter();

    public P getPresenter() {
        return mPresenter;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Covers the case where onCreate never reached bindPresenter or bindPresenter returned
        // null.
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
    }
}

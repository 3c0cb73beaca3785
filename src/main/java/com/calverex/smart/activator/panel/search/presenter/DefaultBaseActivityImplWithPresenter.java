package com.calverex.smart.activator.panel.search.presenter;

import com.calverex.smart.android.mvp.presenter.BasePresenter;

/**
 * The page base with its presenter: the page sets it in initPresenter (or initData) and it is
 * destroyed with the page.
 */
public abstract class DefaultBaseActivityImplWithPresenter<P extends BasePresenter> extends DefaultBaseActivityImpl {

    protected P mPresenter;

    public void setMPresenter(P presenter) {
        mPresenter = presenter;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
    }
}

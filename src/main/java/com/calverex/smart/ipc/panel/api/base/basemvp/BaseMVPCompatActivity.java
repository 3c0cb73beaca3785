package com.calverex.smart.ipc.panel.api.base.basemvp;

import android.os.Bundle;

/**
 * A camera page with a presenter: the presenter that initPresenter makes is linked with the page
 * and with the model it makes (getModel) once the layout is set, before initView; its onCreate runs
 * once the page has set itself up (after initData); it resumes with the page (a camera page
 * connects there). The page forwards the other lifecycle calls that it needs itself.
 */
public abstract class BaseMVPCompatActivity<P extends IBasePresenter> extends BaseCompatActivity {

    protected P mPresenter;

    public abstract IBasePresenter initPresenter();

    @Override
    protected void attach() {
        super.attach();
        mPresenter = (P) initPresenter();
        if (mPresenter != null) {
            mPresenter.attachMV(this, mPresenter.getModel(), this);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mPresenter != null) {
            mPresenter.onCreate();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mPresenter != null) {
            mPresenter.onResume();
        }
    }
}

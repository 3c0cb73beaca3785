/*
 * Base presenter that holds its view from construction until onDestroy clears it; getView returns
 * null after that.
 */
package com.zenlanex.smart.gzlminiapp.core.base;

/**
 * MVP中的P层基类
 */
public abstract class AbsBasePresenter <V extends IBaseView>{

    private V mView;

    public AbsBasePresenter(V view) {
        this.mView = view;
    }

    public void onDestroy() {
        if (mView != null) {
            mView = null;
        }
    }

    public V getView() {
        return mView;
    }
}

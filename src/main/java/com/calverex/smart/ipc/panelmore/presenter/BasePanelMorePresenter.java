package com.calverex.smart.ipc.panelmore.presenter;

import android.content.Context;

import com.calverex.smart.android.mvp.presenter.BasePresenter;
import com.calverex.smart.ipc.panelmore.model.IPanelMoreModel;

/**
 * Base of the camera settings presenters: hands the screen's resume and pause to its model.
 */
public class BasePanelMorePresenter extends BasePresenter {

    private IPanelMoreModel mPanelModel;

    public BasePanelMorePresenter(Context context) {
        super(context);
    }

    public void setmModel(IPanelMoreModel model) {
        mPanelModel = model;
    }

    public void onResume() {
        if (mPanelModel != null) {
            mPanelModel.onResume();
        }
    }

    public void onPause() {
        if (mPanelModel != null) {
            mPanelModel.onPause();
        }
    }
}

package com.calverex.smart.bluemesh.presenter;

import android.content.Context;

import com.calverex.smart.android.mvp.presenter.BasePresenter;

/**
 * The "more" page presenter of a mesh device's panel (IBlueMeshMoreManager.getMeshMorePresenter).
 */
public class MeshDevPanelMorePresenter extends BasePresenter {

    public MeshDevPanelMorePresenter(Context context) {
        super(context);
    }
}

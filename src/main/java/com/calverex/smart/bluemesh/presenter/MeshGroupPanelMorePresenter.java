package com.calverex.smart.bluemesh.presenter;

import android.content.Context;

import com.calverex.smart.android.mvp.presenter.BasePresenter;

/**
 * The "more" page presenter of a mesh group's panel (IBlueMeshMoreManager.getMeshGroupPanelPresenter).
 */
public class MeshGroupPanelMorePresenter extends BasePresenter {

    public MeshGroupPanelMorePresenter(Context context) {
        super(context);
    }
}

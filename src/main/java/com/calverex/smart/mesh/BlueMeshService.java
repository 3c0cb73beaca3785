package com.calverex.smart.mesh;

import android.app.Activity;

import com.calverex.smart.android.mvp.presenter.BasePresenter;
import com.calverex.smart.api.service.MicroService;

/**
 * The Bluetooth mesh bundle's service: its panel "more" actions on mesh devices and groups.
 */
public abstract class BlueMeshService extends MicroService {

    public abstract IBlueMeshMoreManager getBlueMeshMoreManager();

    /** The panel page's presenter of a mesh device (the older launch path). */
    public abstract BasePresenter getThingRCTMeshPanelPresenter(Activity activity, String devId);
}

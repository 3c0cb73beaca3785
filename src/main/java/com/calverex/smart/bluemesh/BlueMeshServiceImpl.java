package com.calverex.smart.bluemesh;

import android.app.Activity;

import com.calverex.smart.android.mvp.presenter.BasePresenter;
import com.calverex.smart.bluemesh.widget.MeshMoreManager;
import com.calverex.smart.mesh.BlueMeshService;
import com.calverex.smart.mesh.IBlueMeshMoreManager;

/**
 * The Bluetooth mesh bundle's service: the mesh panels' "more" actions (MeshMoreManager).
 */
public class BlueMeshServiceImpl extends BlueMeshService {

    private final IBlueMeshMoreManager moreManager = new MeshMoreManager();

    @Override
    public IBlueMeshMoreManager getBlueMeshMoreManager() {
        return moreManager;
    }

    /**
     * The bundle has no panel presenter of its own for the older launch path; the panel goes on
     * without one, as when the service is missing.
     */
    @Override
    public BasePresenter getThingRCTMeshPanelPresenter(Activity activity, String devId) {
        return null;
    }
}

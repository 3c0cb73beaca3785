/*
 * Looks up the mesh service registered under the BlueMeshService interface name and asks it for
 * the panel presenter of a device, cast to ThingRCTPanelPresenter; when no such service is
 * registered it returns null.
 */
package com.calverex.smart.panel.action;

import android.app.Activity;

import com.calverex.smart.api.service.MicroServiceManager;
import com.calverex.smart.mesh.BlueMeshService;
import com.calverex.smart.panel.base.presenter.ThingRCTPanelPresenter;

public class BlueMeshServiceManager {
    public static ThingRCTPanelPresenter getThingRCTMeshPanelPresenter(Activity mActivity, String devId) {
        BlueMeshService meshService =  ((BlueMeshService) MicroServiceManager.getInstance().findServiceByInterface(BlueMeshService.class.getName()));
        if (meshService != null) {
            return (ThingRCTPanelPresenter) meshService.getThingRCTMeshPanelPresenter(mActivity, devId);
        }
        return null;
    }
}

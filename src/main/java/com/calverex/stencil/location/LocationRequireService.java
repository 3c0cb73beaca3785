package com.calverex.stencil.location;

import android.app.Activity;

import com.calverex.listener.IPermissionAwareListener;
import com.calverex.listener.IPermissionRequireBridge;
import com.calverex.listener.LocationImmediateListener;
import com.calverex.smart.api.service.MicroService;
import com.calverex.stencil.bean.location.LocationBean;

import java.util.Map;

/**
 * The phone's position for a device's panel, asked with the user's per-device consent; the
 * location bundle registers the implementation.
 */
public abstract class LocationRequireService extends MicroService {

    /**
     * Runs the consent and permission flow for the device in uiParams ("dev_id") and then finds the
     * position; the returned flow takes the page's activity and permission results.
     */
    public abstract IPermissionAwareListener requirePreciseLocationImmediate(Activity activity, Map<String, Object> uiParams,
                                                                             IPermissionRequireBridge permissionRequireBridge,
                                                                             LocationImmediateListener locationImmediateListener);

    /**
     * The consent stored for the device ("true", "false" or "" when never asked).
     */
    public abstract String locationAccessGrantResult(String devId);

    public abstract LocationBean getLocation();

    public abstract void updateLocation();

    public abstract void getLocationImmediate(LocationImmediateListener locationImmediateListener);
}

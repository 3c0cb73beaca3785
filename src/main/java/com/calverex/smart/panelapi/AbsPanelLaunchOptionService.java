package com.calverex.smart.panelapi;

import android.app.Activity;
import android.os.Bundle;

import com.calverex.smart.api.service.MicroService;

/**
 * The launch options of a React Native panel: the device (or group), its product, home and user that
 * the panel starts with.
 */
public abstract class AbsPanelLaunchOptionService extends MicroService {

    /** The panel's device information, from the panel activity's extras. */
    public abstract Bundle generateLaunchOption(Bundle extras);

    /** Adds the home, room and the user's role in it to a launch bundle. */
    public abstract void addLaunchExtra(Activity activity, Bundle bundle);
}

package com.calverex.smart.scene.ext.api.bridge;

import android.location.Location;

/**
 * The host's last known position of the phone; null when unknown.
 */
public interface ISceneLocationProvider {
    Location getLocation();
}

package com.calverex.smart.panelcaller.api;

import android.os.Bundle;

/**
 * Extras that other bundles add to every panel launch.
 */
public interface IPanelCallerExpandConfig {

    /** All extras put so far, one bundle under each key. */
    Bundle getExpandLaunchExtra();
}

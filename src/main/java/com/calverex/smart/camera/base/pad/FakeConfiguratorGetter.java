package com.calverex.smart.camera.base.pad;

import android.content.Context;

/**
 * A large-screen camera screen that lays itself out without real configuration changes: its
 * configurator, the area it may use and whether it shows as landscape now.
 */
public interface FakeConfiguratorGetter {
    FakeConfigurator getFakeConfigurator();

    int[] getSafeAreaSize(Context context);

    boolean isPadLandscape();
}

package com.calverex.smart.android.tangram.manager;

import android.app.Fragment;

/**
 * Headless platform fragment whose destroy ends the config callbacks registered for its screen.
 */
public class LifecycleFragment extends Fragment {

    private final ActivityFragmentLifecycle lifecycle = new ActivityFragmentLifecycle();
    private boolean destroy;

    public ActivityFragmentLifecycle getLifecycleManager() {
        return lifecycle;
    }

    public boolean isDestroy() {
        return destroy;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        destroy = true;
        lifecycle.destroy();
    }
}

package com.calverex.smart.android.tangram.manager;

import androidx.fragment.app.Fragment;

/**
 * Headless fragment whose destroy ends the config callbacks registered for its screen.
 */
public class SupportLifecycleFragment extends Fragment {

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

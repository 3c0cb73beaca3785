package com.calverex.smart.nearunlock.enter;

import com.calverex.smart.nearunlock.manager.NearUnlockServiceExecutor;

/**
 * Starts the near-unlock executor (the home listeners and the lock geofences) when a user signs in
 * and stops it, clearing the locks' saved near-unlock data, when the user signs out.
 */
public class NearUnlockOperateManager {

    private static final NearUnlockOperateManager INSTANCE = new NearUnlockOperateManager();

    public static NearUnlockOperateManager getInstance() {
        return INSTANCE;
    }

    public void onLogin() {
        NearUnlockServiceExecutor.INSTANCE.initExecutor();
    }

    public void onLogout() {
        NearUnlockServiceExecutor.INSTANCE.destroyExecutor();
    }
}

package com.calverex.smart.camera;

import com.calverex.smart.api.MicroContext;
import com.calverex.smart.camera.base.utils.CacheManagerUtil;
import com.calverex.smart.ipc.panel.api.AbsCameraBizService;

/**
 * The camera bundle's per-user set-up: the camera SDK is set up when a user logs in, and that
 * user's camera caches and settings go when they log out.
 */
public final class CameraApplication {
    private static final CameraApplication INSTANCE = new CameraApplication();

    private CameraApplication() {
    }

    public static CameraApplication INSTANCE() {
        return INSTANCE;
    }

    public void afterLogin() {
        AbsCameraBizService bizService = (AbsCameraBizService) MicroContext.findServiceByInterface(AbsCameraBizService.class.getName());
        if (bizService != null) {
            bizService.initIpcSdk();
        }
    }

    public void afterLogout() {
        CacheManagerUtil.clearCache();
    }
}

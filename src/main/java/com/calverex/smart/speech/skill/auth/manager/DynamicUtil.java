package com.calverex.smart.speech.skill.auth.manager;

import com.calverex.smart.api.MicroContext;
import com.zenlanex.smart.gzlminiapp.open.api.AbsMiniAppInterfaceService;

/**
 * Whether the speech skill pages are demoted to the host's native pages instead of the mini app:
 * they are while the app has no mini app container service.
 */
public final class DynamicUtil {
    private DynamicUtil() {
    }

    public static boolean isDemotion() {
        return MicroContext.findServiceByInterface(AbsMiniAppInterfaceService.class.getName()) == null;
    }
}

package com.calverex.stencil.manager;

import com.calverex.smart.api.MicroContext;
import com.calverex.smart.commonbiz.api.family.AbsFamilyService;

/**
 * The bundles' access to the family service's current home.
 */
public class FamilyManager {

    private static class Holder {
        private static final FamilyManager INSTANCE = new FamilyManager();
    }

    public static FamilyManager getInstance() {
        return Holder.INSTANCE;
    }

    /** The current home's id, 0 while no home is chosen or no family service is served. */
    public long getCurrentHomeId() {
        AbsFamilyService familyService = MicroContext.findServiceByInterface(AbsFamilyService.class.getName());
        return familyService == null ? 0 : familyService.getCurrentHomeId();
    }
}

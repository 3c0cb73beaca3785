package com.calverex.smart.commonbiz.family;

import com.calverex.smart.api.MicroContext;
import com.calverex.smart.commonbiz.api.family.AbsFamilyService;
import com.calverex.smart.commonbiz.api.family.OnFamilyChangeObserver;

/**
 * When the user enters another home, loads its detail (cache first, then cloud) so that the
 * detail and first-result observers hear of the new home.
 */
class FamilyShiftNotifier implements OnFamilyChangeObserver {
    @Override
    public void onFamilyShift(long homeId, String name) {
        AbsFamilyService service = MicroContext.findServiceByInterface(AbsFamilyService.class.getName());
        if (service != null && homeId != 0) {
            service.getHomeDetail(null, true);
        }
    }
}

/*
 * Passes tracking data to whichever AutoTrackBusinessService MicroServiceManager can find. The
 * class offers a lazily created singleton, but uploadTrackData is static and needs no instance.
 */
package com.calverex.smart.activator.ui.kit;

import com.calverex.smart.api.service.MicroServiceManager;
import com.calverex.smart.tracker.api.AutoTrackBusinessService;

import java.util.Map;

public class ThingDataTrackManager {


    private ThingDataTrackManager() {
    }

    public static ThingDataTrackManager getInstance() {
        return SingletonClassInstance.instance;
    }

    /**
     * The holder class is loaded, and the instance created, only on the first getInstance call.
     */
    private static class SingletonClassInstance {
        private static final ThingDataTrackManager instance = new ThingDataTrackManager();

    }

    public static void uploadTrackData(Map<String, Object> value) {
        AutoTrackBusinessService mAutoTrackBusinessServiceImpl = (AutoTrackBusinessService) MicroServiceManager.getInstance().findServiceByInterface(AutoTrackBusinessService.class.getName());
        // If no tracking service is registered, the data is silently dropped.
        if(mAutoTrackBusinessServiceImpl != null){
            mAutoTrackBusinessServiceImpl.setTrackerBusiness(value);
        }
    }

}

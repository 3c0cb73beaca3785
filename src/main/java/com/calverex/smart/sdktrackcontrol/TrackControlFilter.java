/*
 * Lets an event through only when the user's privacy authorization allows analysis and
 * StaticEventUtils whitelists the id.
 */
package com.calverex.smart.sdktrackcontrol;

import com.calverex.smart.privacy.auth.api.PrivacyAuthorizationManager;
import com.calverex.smart.statsdkapi.api.EventControlFilter;

public class TrackControlFilter implements EventControlFilter {

    /**
     * Static, so every instance shares it. The observer registered in the constructor keeps it in
     * step with authorization changes.
     */
    private static boolean allowAnalysis = false;

    public TrackControlFilter(){
        allowAnalysis = PrivacyAuthorizationManager.getInstance().currentAuthorizationStatus();
        addDataCollectSwitchListener();
    }

    private void addDataCollectSwitchListener(){
        PrivacyAuthorizationManager.getInstance().registerAuthStatusChangeObserver(aBoolean -> {
            allowAnalysis = aBoolean;
        });
    }

    @Override
    public boolean beAllowed(String eventID) {
        if (!allowAnalysis)
            return false;

        return StaticEventUtils.isAllowed(eventID);
    }

    @Override
    public boolean isInstantEvent(String eventID) {
        if (!allowAnalysis)
            return false;

        return StaticEventUtils.isAllowed(eventID);
    }
}

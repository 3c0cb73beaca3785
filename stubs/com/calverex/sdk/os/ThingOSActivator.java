// Stand-in for the SDK's pairing entry (ThingOS): keeps a pairing token alive at the stand-in cloud.
package com.calverex.sdk.os;

import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.cloud.CloudActivator;
import com.calverex.smart.home.sdk.cloud.LocalCloud;
import com.calverex.smart.sdk.api.IThingDataCallback;

public final class ThingOSActivator {

    public interface DeviceActivator {
        /** Gives the token another full lifetime; a token the cloud does not know fails. */
        void refreshActivatorToken(String token, IThingDataCallback<Boolean> callback);

        /** The page that kept the token alive is left: the token lives out its time, no more refreshes. */
        default void resumeTokenWhenExit(String token) {
        }
    }

    private static final DeviceActivator DEVICE_ACTIVATOR = (token, callback) -> {
        boolean ok = CloudActivator.refreshToken(token);
        LocalCloud.get(ThingHomeSdk.getApplication()).reply(() -> {
            if (ok) callback.onSuccess(true);
            else callback.onError("TOKEN_EXPIRED", "The token does not exist");
        });
    };

    private ThingOSActivator() {
    }

    public static DeviceActivator deviceActivator() {
        return DEVICE_ACTIVATOR;
    }
}

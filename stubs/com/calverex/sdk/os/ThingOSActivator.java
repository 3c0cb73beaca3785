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

        /**
         * A directly connected device's pairing run. No device radio is here, so no device answers:
         * a started run ends with the time-out error.
         */
        default com.calverex.smart.sdk.api.IThingActivator newDirectlyConnectedDeviceActivator(
                com.calverex.smart.home.sdk.builder.ThingDirectlyConnectedActivatorBuilder builder) {
            android.os.Handler main = new android.os.Handler(android.os.Looper.getMainLooper());
            Runnable timeOut = () -> {
                if (builder.getListener() != null) {
                    builder.getListener().onError("TIMEOUT", "device " + builder.getDeviceId() + " did not answer");
                }
            };
            return new com.calverex.smart.sdk.api.IThingActivator() {
                @Override
                public void start() {
                    main.postDelayed(timeOut, builder.getTimeOut() * 1000);
                }

                @Override
                public void stop() {
                    main.removeCallbacks(timeOut);
                }

                @Override
                public void onDestroy() {
                    stop();
                }
            };
        }

        /** A search for directly connected devices; none is in radio range here, so it ends with the time-out error. */
        default com.calverex.smart.sdk.api.IThingDirectActivator newDirectlyDeviceActivator(
                com.calverex.smart.home.sdk.builder.ThingDirectlyDeviceActivatorBuilder builder) {
            android.os.Handler main = new android.os.Handler(android.os.Looper.getMainLooper());
            Runnable timeOut = () -> {
                if (builder.getListener() != null) {
                    builder.getListener().onError("TIMEOUT", "no device found near " + builder.getDeviceId());
                }
            };
            return new com.calverex.smart.sdk.api.IThingDirectActivator() {
                @Override
                public void startSearchDevice() {
                    main.postDelayed(timeOut, builder.getTimeOut() * 1000);
                }

                @Override
                public void stopSearchDevice() {
                    main.removeCallbacks(timeOut);
                }
            };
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

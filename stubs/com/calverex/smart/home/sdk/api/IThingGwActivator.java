// Stand-in for the SDK's pairing through a gateway.
package com.calverex.smart.home.sdk.api;

import android.os.Handler;
import android.os.Looper;

import com.calverex.smart.home.sdk.builder.ThingGwSubDevActivatorBuilder;
import com.calverex.smart.sdk.api.IThingActivator;

public interface IThingGwActivator {
    /**
     * A run in which the gateway looks for new sub-devices until its time-out. No sub-device radio
     * joins here, so a started run ends with the time-out error.
     */
    default IThingActivator newSubDevActivator(ThingGwSubDevActivatorBuilder builder) {
        Handler handler = new Handler(Looper.getMainLooper());
        Runnable timeOut = () -> {
            if (builder.getListener() != null) {
                builder.getListener().onError("TIMEOUT", "no sub-device of " + builder.getDevId() + " joined");
            }
        };
        return new IThingActivator() {
            @Override
            public void start() {
                handler.postDelayed(timeOut, builder.getTimeOut() * 1000);
            }

            @Override
            public void stop() {
                handler.removeCallbacks(timeOut);
            }

            @Override
            public void onDestroy() {
                stop();
            }
        };
    }
}

/*
 * Exposes the panel's screen orientation to React Native. JS can read the requested orientation,
 * lock it to one of four named orientations and toggle sensor-driven rotation, while a sensor
 * listener pushes "panelOrientationDidChange" events back to JS. getOrientationStr and
 * getOrientationInt translate between ActivityInfo constants and the JS strings. On tablets,
 * flagged by the isPad extra, locking is posted as an event-bus message instead of changing the
 * activity, and autorotate requests are ignored. The listener is created in the constructor,
 * starts only after shouldAutorotate runs on a phone, and is disabled when the React instance is
 * destroyed.
 */
package com.calverex.smart.rnplugin.trctorientationmanager;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.OrientationEventListener;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.calverex.smart.panel.base.event.PanelOrientationEventModel;
import com.calverex.smart.sdk.ThingBaseSdk;

public class TRCTOrientationManager extends ReactContextBaseJavaModule implements ITRCTOrientationManagerSpec {

    /**
     * Turns sensor angles into orientation events; it is enabled only inside shouldAutorotate.
     */
    private OrientationEventListener mOrientationListener;
    /**
     * Read from the "isPad" extra; stays false when the bundle or the key is absent.
     */
    private boolean mIsPad;

    /**
     * Any constant other than the four fixed orientations maps to "Unknown". This includes the
     * sensor modes set by shouldAutorotate and the -1 produced by the listener.
     */
    private String getOrientationStr(int orientation) {
        String str = "Unknown";
        switch (orientation) {
            case ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE:
                str = "landscape-left";
                break;
            case ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE:
                str = "landscape-right";
                break;
            case ActivityInfo.SCREEN_ORIENTATION_PORTRAIT:
                str = "portrait";
                break;
            case ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT:
                str = "portrait-upside-down";
                break;
        }
        return str;
    }

    /**
     * Unrecognized strings map to -1, which setRequestedOrientation treats as an unspecified
     * orientation.
     */
    private int getOrientationInt(String orientationStr) {
        int orientation = -1;
        switch (orientationStr) {
            case "landscape-left":
                orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                break;
            case "landscape-right":
                orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                break;
            case "portrait":
                orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                break;
            case "portrait-upside-down":
                orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
                break;
        }
        return orientation;
    }

    @ReactMethod
    @Override
    public void getPanelOrientation(Callback successCbk) {
        // Portrait is the fallback when no activity is attached. The value reported is the
        // requested orientation, not the physical one: after shouldAutorotate(true) it is
        // FULL_SENSOR, and the callback receives "Unknown".
        int orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        Activity activity = getCurrentActivity();
        if (null != activity) {
            orientation = activity.getRequestedOrientation();
        }
        successCbk.invoke(getOrientationStr(orientation));

    }

    @ReactMethod
    @Override
    public void lockOrientation(String orientation) {
        int landscapeParam = getOrientationInt(orientation);
        // Tablets collapse the request to a flag, 0 for portrait and 1 for anything else, so
        // "landscape-right" and an unrecognized string both post 1. The rotation is then left to
        // whatever receives the event-bus message, and this module does not touch the activity.
        if (mIsPad) {
            if (landscapeParam == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                landscapeParam = 0;
            } else {
                landscapeParam = 1;
            }
            ThingBaseSdk.getEventBus().post(new PanelOrientationEventModel(landscapeParam));
        } else {
            Activity act = getCurrentActivity();
            if (null != act) {
                act.setRequestedOrientation(landscapeParam);
            }
        }


    }

    @ReactMethod
    @Override
    public void shouldAutorotate(boolean autorotate) {
        // Tablets return here, so the sensor listener is never enabled on them.
        if (mIsPad) return;
        Activity act = getCurrentActivity();
        if (null == act) return;

        // Enabling here starts the sensor events, whichever value autorotate has. Nothing in this
        // class disables the listener again except onCatalystInstanceDestroy.
        if (null != mOrientationListener) {
            mOrientationListener.enable();
        }

        // FULL_SENSOR lets the sensor rotate the screen to any of the four orientations; NOSENSOR
        // ignores the sensor.
        if (autorotate) {
            act.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
        } else {
            act.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
        }
    }

    @Override
    public void panelOrientationDidChange(ReadableMap obj) {
        // Forwards the map unchanged as a JS device event. The sensor listener also calls this
        // with {orientation: ...}.
        if (getReactApplicationContext() == null) {
            return;
        }
        getReactApplicationContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("panelOrientationDidChange", obj);
    }

    @Override
    public String getName() {
        // Module name JS uses to look this module up; the subclass registers the same behaviour
        // under a different name.
        return "TYRCTOrientationManager";
    }

    public TRCTOrientationManager(ReactApplicationContext reactContext) {
        super(reactContext);
        Bundle bundle = reactContext.getExtra();
        if (null != bundle) {
            mIsPad = bundle.getBoolean("isPad", false);
        }

        mOrientationListener = new OrientationEventListener(reactContext) {
            @Override
            public void onOrientationChanged(int angle) {
                // Skips readings where the sensor reports no usable angle, such as when the device
                // lies flat.
                if (angle == OrientationEventListener.ORIENTATION_UNKNOWN) {
                    return;
                }
                WritableMap event = Arguments.createMap();

                int currentOrientation = ORIENTATION_UNKNOWN;
                // Only angles within 10 degrees of an axis count, and the bounds are exclusive.
                // Example: 90 gives landscape-left and 275 gives landscape-right, while 45 or
                // exactly 10 leave ORIENTATION_UNKNOWN and emit "Unknown". An event is emitted on
                // every reading, not only when the orientation changes.
                if (angle > 350 || angle < 10) {
                    currentOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                } else if (angle > 80 && angle < 100) {
                    currentOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                } else if (angle > 170 && angle < 190) {
                    currentOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
                } else if (angle > 260 && angle < 280) {
                    currentOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                }

                event.putString("orientation", getOrientationStr(currentOrientation));
                panelOrientationDidChange(event);
            }
        };
    }

    @Override
    public void onCatalystInstanceDestroy() {
        // Disabling stops the sensor callbacks, so nothing is emitted once the React instance is
        // gone.
        super.onCatalystInstanceDestroy();
        if (null != mOrientationListener) {
            mOrientationListener.disable();
        }

    }

}

// Stand-in for the camera SDK's core (camera instances and their set-up); see ThingIPCSdk.
package com.calverex.smart.android.camera.sdk.api;

import com.calverex.smart.camera.middleware.p2p.IThingSmartCameraP2P;
import com.calverex.smart.camera.middleware.p2p.IThingSmartNvrP2P;

public interface IThingIPCCore {
    CameraBuilder getBuilderInstance();

    /** No native P2P transport here: no camera stream object. */
    default <T> IThingSmartCameraP2P<T> createCameraP2P(String devId) {
        return null;
    }

    default IThingSmartNvrP2P createNvrP2P(String devId) {
        return null;
    }

    default void destroyNvrP2P(String devId) {
    }

    /** The configuration a camera sends in its P2P handshake; none without a transport. */
    default ICameraConfigInfo getCameraConfig(String devId) {
        return null;
    }

    /** Whether the camera sleeps to save its battery (it wakes on a call). */
    default boolean isLowPowerDevice(String devId) {
        return false;
    }

    /** Lets the camera core go (the user left): its P2P transport is closed. */
    default void deInit() {
    }

    /** Whether the SDK writes its log (through the builder's log). */
    default void setLogEnabled(boolean enabled) {
        getBuilderInstance().setLogEnabled(enabled);
    }

    /** Whether the device of the store is a camera (product category "sp"). */
    default boolean isIPCDevice(String devId) {
        com.calverex.smart.sdk.bean.DeviceBean bean = devId == null ? null : com.calverex.smart.home.sdk.ThingHomeSdk.getStore().getDeviceBean(devId);
        return bean != null && "sp".equals(bean.getCategory());
    }

    /** Whether the device is a car dashboard camera; the stand-in cloud serves no dashboard camera products. */
    default boolean isDashboardCamera(String devId) {
        return false;
    }

    /** The camera core's set-up: the name of the key-value store the camera SDK keeps its values in. */
    class CameraBuilder {
        private String spName = "ipc_sharePreference";
        private ILog log = new ILog() {
            @Override
            public void d(String tag, String msg) {
                android.util.Log.d(tag, msg);
            }

            @Override
            public void i(String tag, String msg) {
                android.util.Log.i(tag, msg);
            }

            @Override
            public void w(String tag, String msg) {
                android.util.Log.w(tag, msg);
            }

            @Override
            public void e(String tag, String msg) {
                android.util.Log.e(tag, msg);
            }
        };

        /** Until the host hands one in, the SDK's link logs go to the platform log. */
        private ICameraStatEvent statEvent = new ICameraStatEvent() {
            private boolean enabled = true;

            @Override
            public void setEnabled(boolean enabled) {
                this.enabled = enabled;
            }

            @Override
            public void sendCameraLinkLog(com.calverex.smart.android.camera.sdk.bean.CameraLinkLogBean bean) {
                if (enabled) {
                    android.util.Log.i("CameraLinkLog", String.valueOf(bean));
                }
            }
        };
        private boolean logEnabled;

        public ICameraStatEvent getStatEvent() {
            return statEvent;
        }

        public CameraBuilder setStatEvent(ICameraStatEvent statEvent) {
            this.statEvent = statEvent;
            return this;
        }

        public boolean isLogEnabled() {
            return logEnabled;
        }

        public void setLogEnabled(boolean logEnabled) {
            this.logEnabled = logEnabled;
        }

        public ILog getLog() {
            return log;
        }

        public CameraBuilder setLog(ILog log) {
            this.log = log;
            return this;
        }

        public String getSpName() {
            return spName;
        }

        public CameraBuilder setSpName(String spName) {
            this.spName = spName;
            return this;
        }
    }
}

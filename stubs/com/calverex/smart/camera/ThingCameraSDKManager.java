// Stand-in for the native camera SDK manager (the camera stream engine, a native library no
// registry serves): its set-up is kept; nothing is loaded.
package com.calverex.smart.camera;

import com.calverex.smart.camera.toolkit.api.ILibLoader;
import com.calverex.smart.camera.toolkit.api.ILog;
import com.calverex.smart.camera.toolkit.api.IStatEvent;

/**
 * There is one shared builder, and its setters return it for chaining. buildWithoutInit ignores
 * every stored hook, so setting the hooks changes nothing else here.
 */
public final class ThingCameraSDKManager {
    private static final Builder BUILDER = new Builder();

    private ThingCameraSDKManager() {
    }

    public static Builder Builder() {
        return BUILDER;
    }

    public static final class Builder {
        private ILog log;
        private ILibLoader libLoader;
        private IStatEvent statEvent;

        public Builder setILog(ILog log) {
            this.log = log;
            return this;
        }

        public Builder setILibLoader(ILibLoader libLoader) {
            this.libLoader = libLoader;
            return this;
        }

        public Builder setIStatEvent(IStatEvent statEvent) {
            this.statEvent = statEvent;
            return this;
        }

        public ILog getILog() {
            return log;
        }

        public ILibLoader getILibLoader() {
            return libLoader;
        }

        public IStatEvent getIStatEvent() {
            return statEvent;
        }

        public void buildWithoutInit() {
        }
    }
}

// Stand-in for the camera SDK's base module (shared set-up of its native parts): keeps the log the
// host hands in.
package com.calverex.smart.camera.base;

import com.calverex.smart.camera.base.api.ILog;

public final class ThingIPCBase {
    private static final Builder BUILDER = new Builder();

    private ThingIPCBase() {
    }

    public static Builder getBuilderInstance() {
        return BUILDER;
    }

    public static final class Builder {
        private ILog log;

        public Builder setLog(ILog log) {
            this.log = log;
            return this;
        }

        public ILog getLog() {
            return log;
        }
    }
}

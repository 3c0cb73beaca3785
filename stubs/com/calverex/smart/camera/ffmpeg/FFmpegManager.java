// Stand-in for the FFmpeg module (video clips and transcoding in a native library no registry
// serves): its set-up is kept; nothing is loaded or run.
package com.calverex.smart.camera.ffmpeg;

import com.calverex.smart.camera.ffmpeg.toolkit.api.ILibLoader;
import com.calverex.smart.camera.ffmpeg.toolkit.api.ILog;

public final class FFmpegManager {
    private static final Builder BUILDER = new Builder();

    private FFmpegManager() {
    }

    public static Builder Builder() {
        return BUILDER;
    }

    public static final class Builder {
        private ILog log;
        private ILibLoader libLoader;

        public Builder setILog(ILog log) {
            this.log = log;
            return this;
        }

        public Builder setILibLoader(ILibLoader libLoader) {
            this.libLoader = libLoader;
            return this;
        }

        public ILog getILog() {
            return log;
        }

        public ILibLoader getILibLoader() {
            return libLoader;
        }

        public void buildWithoutInit() {
        }

        /** Sets the module up with the library loader and log (no FFmpeg library is loaded here). */
        public void build() {
        }
    }
}

// The app's name (under the maker's package) for LiTr's options of a transformation; MediaTranscoding hands them to LiTr.
package com.calverex.smart.transcode;

import com.calverex.smart.transcode.source.MediaRange;

public class TransformationOptions {
    public final MediaRange sourceMediaRange;
    public final boolean removeMetadata;

    private TransformationOptions(MediaRange range, boolean removeMetadata) {
        this.sourceMediaRange = range;
        this.removeMetadata = removeMetadata;
    }

    public static class Builder {
        private MediaRange range = new MediaRange(0, Long.MAX_VALUE);
        private boolean removeMetadata;

        public Builder setSourceMediaRange(MediaRange range) {
            this.range = range;
            return this;
        }

        public Builder setRemoveMetadata(boolean removeMetadata) {
            this.removeMetadata = removeMetadata;
            return this;
        }

        public TransformationOptions build() {
            return new TransformationOptions(range, removeMetadata);
        }
    }
}

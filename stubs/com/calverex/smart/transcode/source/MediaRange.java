// The app's name (under the maker's package) for LiTr's span of the source, in microseconds; MediaTranscoding hands it to LiTr.
package com.calverex.smart.transcode.source;

public class MediaRange {
    private final long start;
    private final long end;

    public MediaRange(long start, long end) {
        this.start = start;
        this.end = end;
    }

    public long getStart() {
        return start;
    }

    public long getEnd() {
        return end;
    }
}

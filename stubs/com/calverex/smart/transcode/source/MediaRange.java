// Stand-in for the LiTr transcoding library (not served by a registry): a span of the source, in microseconds.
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

// The app's name (under the maker's package) for LiTr's record of what was done to one track; MediaTranscoding copies LiTr's into it.
package com.calverex.smart.transcode.stats;

import android.media.MediaFormat;

public class TrackTransformationInfo {
    public MediaFormat sourceFormat;
    public long duration;
}

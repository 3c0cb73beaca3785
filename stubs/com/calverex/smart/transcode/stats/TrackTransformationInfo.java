// Stand-in for the LiTr transcoding library (not served by a registry): what was done to one track.
package com.calverex.smart.transcode.stats;

import android.media.MediaFormat;

public class TrackTransformationInfo {
    public MediaFormat sourceFormat;
    public long duration;
}

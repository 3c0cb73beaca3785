// Adapter (not a stand-in): the app names LiTr's transformer under the maker's package; this class hands each
// request to LiTr's MediaTransformer (com.linkedin.android.litr:litr, Maven Central) and LiTr's listener calls
// back to the app's listener. LiTr 1.4.16 has no option to drop metadata: removeMetadata is not applied.
package com.calverex.smart.transcode;

import android.content.Context;
import android.media.MediaFormat;
import android.net.Uri;

import com.calverex.smart.transcode.stats.TrackTransformationInfo;
import com.linkedin.android.litr.MediaTransformer;
import com.linkedin.android.litr.io.MediaRange;

import java.util.ArrayList;
import java.util.List;

public class MediaTranscoding {

    private final MediaTransformer transformer;

    public MediaTranscoding(Context context) {
        transformer = new MediaTransformer(context);
    }

    public void transform(String requestId, Uri sourceUri, String targetPath, MediaFormat targetVideoFormat,
                          MediaFormat targetAudioFormat, TransformationListener listener, TransformationOptions options) {
        com.linkedin.android.litr.TransformationOptions.Builder litrOptions = new com.linkedin.android.litr.TransformationOptions.Builder();
        // Only the source range is passed on to LiTr; with null options, LiTr's own default
        // options apply.
        if (options != null) {
            litrOptions.setSourceMediaRange(new MediaRange(options.sourceMediaRange.getStart(), options.sourceMediaRange.getEnd()));
        }
        transformer.transform(requestId, sourceUri, targetPath, targetVideoFormat, targetAudioFormat,
                new com.linkedin.android.litr.TransformationListener() {
                    @Override
                    public void onStarted(String id) {
                        listener.onStarted(id);
                    }

                    @Override
                    public void onProgress(String id, float progress) {
                        listener.onProgress(id, progress);
                    }

                    @Override
                    public void onCompleted(String id, List<com.linkedin.android.litr.analytics.TrackTransformationInfo> infos) {
                        listener.onCompleted(id, infos(infos));
                    }

                    @Override
                    public void onCancelled(String id, List<com.linkedin.android.litr.analytics.TrackTransformationInfo> infos) {
                        listener.onCancelled(id, infos(infos));
                    }

                    @Override
                    public void onError(String id, Throwable cause, List<com.linkedin.android.litr.analytics.TrackTransformationInfo> infos) {
                        listener.onError(id, cause, infos(infos));
                    }
                }, litrOptions.build());
    }

    /**
     * Only the source format and duration of each LiTr track record are copied, so LiTr's other
     * track details, such as its target format, are lost; a null list from LiTr gives an empty
     * list.
     */
    private static List<TrackTransformationInfo> infos(List<com.linkedin.android.litr.analytics.TrackTransformationInfo> litrInfos) {
        List<TrackTransformationInfo> infos = new ArrayList<>();
        if (litrInfos != null) {
            for (com.linkedin.android.litr.analytics.TrackTransformationInfo litrInfo : litrInfos) {
                TrackTransformationInfo info = new TrackTransformationInfo();
                info.sourceFormat = litrInfo.getSourceFormat();
                info.duration = litrInfo.getDuration();
                infos.add(info);
            }
        }
        return infos;
    }

    public void cancel(String requestId) {
        transformer.cancel(requestId);
    }

    public void release() {
        transformer.release();
    }
}

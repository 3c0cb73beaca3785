// Stand-in for the LiTr transcoding library's transformer (LiTr is not served by a registry): it does
// not re-encode. It copies the samples of the source's tracks that fall in the requested span into a
// new MP4 (MediaExtractor to MediaMuxer), so a clip keeps the source's codec and size; the target
// video format is not applied. Each request runs on its own thread; the listener hears on the main thread.
package com.calverex.smart.transcode;

import android.content.Context;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.calverex.smart.transcode.source.MediaRange;
import com.calverex.smart.transcode.stats.TrackTransformationInfo;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MediaTranscoding {

    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<String, Boolean> cancelled = new ConcurrentHashMap<>();

    public MediaTranscoding(Context context) {
        this.context = context;
    }

    public void transform(String requestId, Uri sourceUri, String targetPath, MediaFormat targetVideoFormat,
                          MediaFormat targetAudioFormat, TransformationListener listener, TransformationOptions options) {
        cancelled.put(requestId, false);
        new Thread(() -> run(requestId, sourceUri, targetPath, listener, options), "transcode-" + requestId).start();
    }

    private void run(String id, Uri sourceUri, String targetPath, TransformationListener listener, TransformationOptions options) {
        MediaRange range = options != null ? options.sourceMediaRange : new MediaRange(0, Long.MAX_VALUE);
        List<TrackTransformationInfo> infos = new ArrayList<>();
        MediaExtractor extractor = new MediaExtractor();
        MediaMuxer muxer = null;
        try {
            main.post(() -> listener.onStarted(id));
            String path = sourceUri.getScheme() == null || "file".equals(sourceUri.getScheme()) ? sourceUri.getPath() : null;
            if (path != null) {
                extractor.setDataSource(path);
            } else {
                extractor.setDataSource(context, sourceUri, null);
            }
            muxer = new MediaMuxer(targetPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            int[] outTrack = new int[extractor.getTrackCount()];
            int bufferSize = 1 << 20;
            for (int i = 0; i < extractor.getTrackCount(); i++) {
                MediaFormat format = extractor.getTrackFormat(i);
                extractor.selectTrack(i);
                outTrack[i] = muxer.addTrack(format);
                if (format.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE)) {
                    bufferSize = Math.max(bufferSize, format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE));
                }
                TrackTransformationInfo info = new TrackTransformationInfo();
                info.sourceFormat = format;
                infos.add(info);
            }
            muxer.start();
            extractor.seekTo(range.getStart(), MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
            ByteBuffer buffer = ByteBuffer.allocate(bufferSize);
            MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
            long span = Math.max(1, range.getEnd() - range.getStart());
            while (true) {
                if (Boolean.TRUE.equals(cancelled.get(id))) {
                    main.post(() -> listener.onCancelled(id, infos));
                    new File(targetPath).delete();
                    return;
                }
                int size = extractor.readSampleData(buffer, 0);
                long time = extractor.getSampleTime();
                if (size < 0 || time > range.getEnd()) {
                    break;
                }
                int track = extractor.getSampleTrackIndex();
                bufferInfo.set(0, size, Math.max(0, time - range.getStart()),
                        (extractor.getSampleFlags() & MediaExtractor.SAMPLE_FLAG_SYNC) != 0 ? MediaCodec.BUFFER_FLAG_KEY_FRAME : 0);
                muxer.writeSampleData(outTrack[track], buffer, bufferInfo);
                TrackTransformationInfo info = infos.get(track);
                info.duration = Math.max(info.duration, bufferInfo.presentationTimeUs);
                float progress = Math.min(1f, (time - range.getStart()) / (float) span);
                main.post(() -> listener.onProgress(id, progress));
                extractor.advance();
            }
            muxer.stop();
            main.post(() -> listener.onCompleted(id, infos));
        } catch (Throwable e) {
            new File(targetPath).delete();
            main.post(() -> listener.onError(id, e, infos));
        } finally {
            extractor.release();
            if (muxer != null) {
                try {
                    muxer.release();
                } catch (Throwable ignored) {
                }
            }
            cancelled.remove(id);
        }
    }

    public void cancel(String requestId) {
        if (cancelled.containsKey(requestId)) {
            cancelled.put(requestId, true);
        }
    }

    public void release() {
        for (String id : cancelled.keySet()) {
            cancelled.put(id, true);
        }
    }
}

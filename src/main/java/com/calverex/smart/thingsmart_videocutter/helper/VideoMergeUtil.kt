/*
 * Copies a time range of a video file into a new MP4 by reading compressed samples with
 * MediaExtractor and writing them unchanged with MediaMuxer. mergeVideo runs on the caller's
 * thread. It opens the source, reads the rotation metadata, picks a video track and an optional
 * audio track, then creates and starts the muxer. It copies the video samples first and then the
 * audio samples over the same window. Both passes share one extractor, one sample buffer and the
 * clip start found by the video seek, and each exit path releases what it has opened before
 * calling the listener.
 */
package com.calverex.smart.thingsmart_videocutter.helper

import android.media.MediaCodec
import android.media.MediaExtractor
import android.media.MediaFormat
import android.media.MediaMetadataRetriever
import android.media.MediaMuxer
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.thingsmart_videocutter.listener.MergeVideoListener
import java.nio.ByteBuffer

/**
 * Cuts the range [startMillSec, endMillSec] out of srcPath into an MP4 at destPath by copying
 * samples without re-encoding. Reports failure(3) when the source cannot be opened or the clip
 * cannot be written, and failure(1) when it has no video track.
 */
class VideoMergeUtil {

    /**
     * The listener hears failure(3) or failure(1) on error, or success() only after the muxer is
     * stopped and all three native resources are released.
     */
    fun mergeVideo(
        srcPath: String,
        destPath: String,
        startMillSec: Long,
        endMillSec: Long,
        callBack: MergeVideoListener
    ) {
        val videoExtractor = MediaExtractor()
        try {
            videoExtractor.setDataSource(srcPath)
        } catch (e: Exception) {
            videoExtractor.release()
            callBack.failure(3)
            return
        }

        // The retriever is used only to read the rotation tag; it still has to be released on
        // every later exit path.
        val retr = MediaMetadataRetriever()
        try {
            retr.setDataSource(srcPath)
        } catch (e: IllegalArgumentException) {
            retr.release()
            videoExtractor.release()
            callBack.failure(3)
            return
        }
        // This may be null when the file has no rotation tag; the parse below then fails and no
        // hint is set.
        val rotation = retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION)

        var sourceVideoTrackIndex = -1
        var sourceAudioTrackIndex = -1
        L.i("VideoMergeUtil", "trackCount=${videoExtractor.trackCount}")
        // Later tracks overwrite earlier ones, so with two video tracks the last one is used; a
        // track with no MIME string becomes "" and matches neither prefix.
        for (index in 0 until videoExtractor.trackCount) {
            val mediaFormatStr = videoExtractor.getTrackFormat(index).getString(
                MediaFormat.KEY_MIME
            )
                ?: ""
            if (mediaFormatStr.startsWith("video/")) {
                sourceVideoTrackIndex = index
            } else if (mediaFormatStr.startsWith("audio/")) {
                sourceAudioTrackIndex = index
            }
        }
        if (sourceVideoTrackIndex == -1) {
            videoExtractor.release()
            retr.release()
            callBack.failure(1)
            return
        }
        val videoTrackFormat = videoExtractor.getTrackFormat(sourceVideoTrackIndex)

        val muxer: MediaMuxer
        try {
            // The constructor opens destPath for writing and can throw, for example when the
            // folder does not exist.
            muxer = MediaMuxer(destPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4)
        } catch (e: Exception) {
            videoExtractor.release()
            retr.release()
            callBack.failure(3)
            return
        }
        try {
        try {
            // A missing rotation turns into "", so parseInt throws, the empty catch swallows it,
            // and the output keeps orientation 0.
            val angle = Integer.parseInt(rotation ?: "")
            muxer.setOrientationHint(angle)
        } catch (e: Exception) {
        }

        // Tracks must be added before start(); the muxer hands out its own indices, which need not
        // match the extractor's track indices.
        val videoAddTrackIndex = muxer.addTrack(videoTrackFormat)
        var audioAddTrackIndex = -1
        if (sourceAudioTrackIndex != -1) {
            val audioTrackFormat = videoExtractor.getTrackFormat(sourceAudioTrackIndex)
            audioAddTrackIndex = muxer.addTrack(audioTrackFormat)
        }

        muxer.start()

        // The buffer is sized from the video format's maximum input size and is reused for audio
        // samples. If the format lacks that key, getInteger throws and the outer catch reports
        // failure(3).
        val inputBuffer = ByteBuffer.allocate(videoTrackFormat.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE))
        // Only selected tracks yield samples, so each pass selects one track and unselects it on
        // exit.
        videoExtractor.selectTrack(sourceVideoTrackIndex)
        val videoInfo = MediaCodec.BufferInfo()
        // seekTo takes microseconds; startMillSec 1500 becomes 1,500,000 µs, and the extractor
        // lands on the preceding sync sample.
        videoExtractor.seekTo(startMillSec * 1000L, MediaExtractor.SEEK_TO_PREVIOUS_SYNC)
        // The clip starts at the key frame at or before startMillSec, so its first frame can be
        // decoded.
        val clipStartUs = videoExtractor.sampleTime
        while (true) {
            val sampleSize = videoExtractor.readSampleData(inputBuffer, 0)
            // A negative size means the extractor is past the last sample of the selected track.
            if (sampleSize < 0) {
                videoExtractor.unselectTrack(sourceVideoTrackIndex)
                break
            }

            val sampleTime = videoExtractor.sampleTime
            // Sample times are in microseconds and the bounds in milliseconds, hence the factor of
            // 1000: endMillSec 2000 means 2,000,000 µs. Samples before the clip's key frame are
            // read and dropped.
            if (sampleTime < clipStartUs) {
                videoExtractor.advance()
                continue
            }

            // The test is strict, so with endMillSec 2000 a sample at exactly 2,000,000 µs is
            // still written and the first later sample ends the pass.
            if (sampleTime > endMillSec * 1000L) {
                videoExtractor.unselectTrack(sourceVideoTrackIndex)
                break
            }

            // Copying the flags keeps sync-frame markings, which the MP4 needs to find key frames.
            val sampleFlag = videoExtractor.sampleFlags

            videoInfo.offset = 0
            videoInfo.size = sampleSize
            videoInfo.flags = sampleFlag
            // Shifts the clip to start at zero: a sample at 5,000,000 µs with the key frame at
            // 2,000,000 µs is written at 3,000,000 µs.
            videoInfo.presentationTimeUs = sampleTime - clipStartUs

            muxer.writeSampleData(videoAddTrackIndex, inputBuffer, videoInfo)
            videoExtractor.advance()
        }
        // Audio is cut against clipStartUs, the video key frame time, rather than startMillSec, so
        // both tracks share the same zero point.
        if (sourceAudioTrackIndex != -1) {
            videoExtractor.selectTrack(sourceAudioTrackIndex)
            val audioInfo = MediaCodec.BufferInfo()
            // Audio is seeked separately because the video pass left the extractor at the clip
            // end; samples before clipStartUs are dropped below.
            videoExtractor.seekTo(clipStartUs, MediaExtractor.SEEK_TO_PREVIOUS_SYNC)

            while (true) {
                val sampleSize = videoExtractor.readSampleData(inputBuffer, 0)
                if (sampleSize < 0) {
                    videoExtractor.unselectTrack(sourceAudioTrackIndex)
                    break
                }

                val sampleTime = videoExtractor.sampleTime
                if (sampleTime < clipStartUs) {
                    videoExtractor.advance()
                    continue
                }

                if (sampleTime > endMillSec * 1000L) {
                    videoExtractor.unselectTrack(sourceAudioTrackIndex)
                    break
                }

                val sampleFlag = videoExtractor.sampleFlags

                audioInfo.offset = 0
                audioInfo.size = sampleSize
                audioInfo.flags = sampleFlag
                audioInfo.presentationTimeUs = sampleTime - clipStartUs

                muxer.writeSampleData(audioAddTrackIndex, inputBuffer, audioInfo)
                videoExtractor.advance()
            }
        }

        // stop() finalizes the MP4; if it throws, the outer catch reports failure(3) instead of
        // success.
        muxer.stop()
        } catch (e: Exception) {
            videoExtractor.release()
            retr.release()
            // Release is wrapped because the muxer may already be in an error state, and the
            // listener must still be called.
            try { muxer.release() } catch (e2: Exception) { }
            callBack.failure(3)
            return
        }
        muxer.release()
        videoExtractor.release()

        retr.release()

        callBack.success()
    }
}

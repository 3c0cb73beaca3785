/*
 * Wraps an Android MediaCodec video decoder for a native caller whose handle is given at
 * construction. initDecoder picks a hardware decoder whose largest frame area covers the requested
 * size, or else the platform default for the MIME type. It configures that decoder with
 * codec-specific data and no output surface, starts it, and launches a worker thread. Compressed
 * frames go in through decode or decode0, and getOutputFrame pulls decoded frames out (from the
 * worker and from decode0) and passes them, with their layout and crop values, to the native
 * onReceivedDecodeBuffer. deInitDecoder stops the worker before it releases the codec.
 */
package com.calverex.smart.videocodec.bean;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;

import com.calverex.smart.avlogger.toolkit.ToolKit;

import java.nio.ByteBuffer;
import java.util.Arrays;

public class ThingMediaCodecDecoder {
    private static String TAG = "ThingMediaCodecDecoder";
    /**
     * Created and started by initDecoder, then released and set to null by deInitDecoder; decode,
     * decode0 and getOutputFrame call it without a null check, so they need a successful
     * initDecoder first.
     */
    private MediaCodec decoder = null;
    ByteBuffer decoderInputBuffers = null;
    ByteBuffer[] decoderOutputBuffers = null;
    private VideoDecodeThread videoDecodeThread = null;
    /**
     * Saved by initDecoder so decode and decode0 know whether the codec config data is one buffer
     * (HEVC) or two.
     */
    private String mimeType;

    /**
     * The native handle is stored once here and passed back with every decoded frame.
     */
    ThingMediaCodecDecoder(long nativeDecoder_) {
        nativeDecoder = nativeDecoder_;
    }

    /**
     * Returns 0 once the codec has started and the worker thread is running, or -1 if any step
     * throws; a codec created before the failing step stays in decoder, where deInitDecoder still
     * releases it.
     */
    public int initDecoder(int width, int height, byte[] csd0, byte[] csd1, String MIME_TYPE) {
        ToolKit.L().i(TAG, "ThingMediaCodecDecoder::initDecoder enter width:" + width + " height:" + height + " mime type:" + MIME_TYPE);
        mimeType = MIME_TYPE;
        try {

            MediaFormat format = MediaFormat.createVideoFormat(MIME_TYPE, width, height);
            // On Android, HEVC parameter sets all go in csd-0, while other types such as AVC split
            // them over csd-0 and csd-1, so csd1 must be non-null on the else path or wrap throws
            // and the method returns -1.
            if (MIME_TYPE.equals(MediaFormat.MIMETYPE_VIDEO_HEVC)) {
                format.setByteBuffer("csd-0", ByteBuffer.wrap(csd0));
            } else {
                format.setByteBuffer("csd-0", ByteBuffer.wrap(csd0));
                format.setByteBuffer("csd-1", ByteBuffer.wrap(csd1));
            }

            // Asks for semi-planar YUV 4:2:0 output, but getOutputFrame forwards whatever
            // color-format the decoder then reports.
            format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar);

            // This uses the same filter, order and area test as GetSupportedVideoDecoderName, so
            // the answer refers to the decoder chosen below. The reflection check then adds the
            // key only on platform releases that define MediaFormat.KEY_LOW_LATENCY.
            boolean blag = isLowLatencySupport(width, height, MIME_TYPE);
            if (blag) {
                try {
                    MediaFormat.class.getField("KEY_LOW_LATENCY");//if don't throw exception, then just set the value.
                    format.setInteger("low-latency", 1);
                } catch (NoSuchFieldException e) {
                    ToolKit.L().i(TAG, "ThingMediaCodecDecoder::initDecoder low latency not supported.");
                }
            }

            // A null or empty name means that no non-software decoder covers the frame area, or
            // that listing failed, so the platform default for the type is used and may be a
            // software decoder.
            String hwCodecName = GetSupportedVideoDecoderName(width, height, MIME_TYPE);
            if (hwCodecName == null || hwCodecName.length() == 0) {
                decoder = MediaCodec.createDecoderByType(MIME_TYPE);
                ToolKit.L().i(TAG, "ThingMediaCodecDecoder::initDecoder createDecoderByType");
            } else {
                decoder = MediaCodec.createByCodecName(hwCodecName);
                ToolKit.L().i(TAG, "ThingMediaCodecDecoder::initDecoder createByCodecName:" + hwCodecName);

            }
            // With no surface configured, decoded frames come back as ByteBuffers. The codec must
            // be started before the worker begins dequeuing output.
            decoder.configure(format, null, null, 0);
            decoder.start();

            String threadName = this.toString() + "xxx";
            videoDecodeThread = new VideoDecodeThread(threadName);
            videoDecodeThread.startThread();

        } catch (Exception e) {
            ToolKit.L().e(TAG, "ThingMediaCodecDecoder::initDecoder failed! msg:" + e.getMessage());
            return -1;
        }
        ToolKit.L().i(TAG, "ThingMediaCodecDecoder::initDecoder succeeded..");
        return 0;
    }

    /**
     * Joins the worker before releasing the codec, so the worker cannot call into a released
     * MediaCodec. A second call does nothing because both fields are nulled. It always returns 0.
     */
    public int deInitDecoder() {
        ToolKit.L().i(TAG, "ThingMediaCodecDecoder::deInitDecoder enter..");
        if (videoDecodeThread != null) {
            videoDecodeThread.joinThread();
            videoDecodeThread = null;
        }
        if (decoder != null) {
            decoder.release();
            decoder = null;
        }
        return 0;
    }

    /**
     * Returns true if any decoder for the type, other than the name-matched software ones, has max
     * width times max height of at least width times height. For example, a 1920x1088 limit
     * (2,088,960) rejects 2560x1440 (3,686,400). Only the areas are compared, not each side. It
     * returns false when nothing matches or anything throws.
     */
    public static boolean isFrameSizeSupported(int width, int height, String MIME_TYPE) {

        try {
            int numCodecs = MediaCodecList.getCodecCount();

            for (int i = 0; i < numCodecs; ++i) {
                MediaCodecInfo info = MediaCodecList.getCodecInfoAt(i);

                // skip encoders
                if (info.isEncoder()) {
                    continue;
                }

                String[] types = info.getSupportedTypes();
                for (int j = 0; j < types.length; ++j) {
                    if (types[j].equalsIgnoreCase(MIME_TYPE)) {
                        MediaCodecInfo.CodecCapabilities cap = info.getCapabilitiesForType(MIME_TYPE);
                        MediaCodecInfo.VideoCapabilities vcap = cap.getVideoCapabilities();

                        // skip software decoders
                        if (info.getName().contains("OMX.google") || info.getName().contains("OMX.ffmpeg")
                                || (info.getName().contains("OMX.SEC") && info.getName().contains(".sw."))
                                || (info.getName().contains("c2.android.") || info.getName().contains("c2.qti."))) {
                        } else {
                            int nMaxWidth = vcap.getSupportedWidths().getUpper();
                            int nMaxHeight = vcap.getSupportedHeights().getUpper();
                            ToolKit.L().i(TAG, "video decoder info :decoder=\"" + info.getName() + "\" supported-width=" + nMaxWidth + " supported-height=" + nMaxHeight + " color-formats=" + Arrays.toString(cap.colorFormats));
                            if ((vcap.getSupportedWidths().getUpper()) * (vcap.getSupportedHeights().getUpper()) >= width * height) {
                                return true;
                            }
                        }
                    }
                }
            }
            ToolKit.L().i(TAG, "ThingMediaCodecDecoder::isFrameSizeSupported picture size is out of limit. width:" + width + "  height:" + height);
            return false;
        } catch (Exception e) {
            ToolKit.L().e(TAG, "ThingMediaCodecDecoder::isFrameSizeSupported error happend. msg:" + e.getMessage());
            return false;
        }
    }

    /**
     * Checks FEATURE_LowLatency on the first non-software decoder whose max area covers width
     * times height. It returns false when no decoder fits or listing throws.
     */
    public boolean isLowLatencySupport(int width, int height, String MIME_TYPE) {

        try {
            int numCodecs = MediaCodecList.getCodecCount();
            for (int i = 0; i < numCodecs; ++i) {
                MediaCodecInfo info = MediaCodecList.getCodecInfoAt(i);

                // skip encoders
                if (info.isEncoder()) {
                    continue;
                }

                String[] types = info.getSupportedTypes();
                for (int j = 0; j < types.length; ++j) {
                    if (types[j].equalsIgnoreCase(MIME_TYPE)) {
                        MediaCodecInfo.CodecCapabilities cap = info.getCapabilitiesForType(MIME_TYPE);
                        MediaCodecInfo.VideoCapabilities vcap = cap.getVideoCapabilities();
                        // skip software decoders
                        if (info.getName().contains("OMX.google") || info.getName().contains("OMX.ffmpeg")
                                || (info.getName().contains("OMX.SEC") && info.getName().contains(".sw."))
                                || (info.getName().contains("c2.android.") || info.getName().contains("c2.qti."))) {
                            continue;
                        }

                        int nMaxWidth = vcap.getSupportedWidths().getUpper();
                        int nMaxHeight = vcap.getSupportedHeights().getUpper();
                        if (nMaxWidth * nMaxHeight >= width * height) {
                            boolean low_latency_support = cap.isFeatureSupported(MediaCodecInfo.CodecCapabilities.FEATURE_LowLatency);
                            ToolKit.L().i(TAG, "ThingMediaCodecDecoder::isLowLatencySupport . result=" + low_latency_support);
                            return low_latency_support;
                        }
                    }
                }
            }
        } catch (Exception e) {
            return false;
        }

        return false;
    }

    /**
     * Makes two passes over MediaCodecList. The first only logs every decoder for the type with
     * its size limits and color formats. The second returns the name of the first non-software
     * decoder whose max area covers width times height, or null if none fits or anything throws.
     */
    public String GetSupportedVideoDecoderName(int width, int height, String MIME_TYPE) {
        try {
            int numCodecs = MediaCodecList.getCodecCount();
            ToolKit.L().i(TAG, "ThingMediaCodecDecoder::GetSupportedVideoDecoderName video codec supported items:" + numCodecs + " mime type:" +MIME_TYPE);
            for (int i = 0; i < numCodecs; i++) {
                MediaCodecInfo info = MediaCodecList.getCodecInfoAt(i);

                // skip encoders
                if (info.isEncoder()) {
                    continue;
                }

                String[] types = info.getSupportedTypes();
                for (int j = 0; j < types.length; ++j) {
                    if (types[j].equalsIgnoreCase(MIME_TYPE)) {
                        MediaCodecInfo.CodecCapabilities cap = info.getCapabilitiesForType(MIME_TYPE);
                        MediaCodecInfo.VideoCapabilities vcap = cap.getVideoCapabilities();

                        int nMaxWidth = vcap.getSupportedWidths().getUpper();
                        int nMaxHeight = vcap.getSupportedHeights().getUpper();

                        ToolKit.L().i(TAG, "ThingMediaCodecDecoder::GetSupportedVideoDecoderName codec list: " +
                                "name=\"" + info.getName() + "\" supported-width=" + nMaxWidth + " supported-height=" + nMaxHeight + " color-formats=" + Arrays.toString(cap.colorFormats));
                    }
                }
            }

            for (int i = 0; i < numCodecs; i++) {
                MediaCodecInfo info = MediaCodecList.getCodecInfoAt(i);

                // skip encoders
                if (info.isEncoder()) {
                    continue;
                }
                String[] types = info.getSupportedTypes();
                for (int j = 0; j < types.length; ++j) {
                    if (types[j].equalsIgnoreCase(MIME_TYPE)) {
                        MediaCodecInfo.CodecCapabilities cap = info.getCapabilitiesForType(MIME_TYPE);
                        MediaCodecInfo.VideoCapabilities vcap = cap.getVideoCapabilities();

                        // skip software decoders
                        if (info.getName().contains("OMX.google") || info.getName().contains("OMX.ffmpeg")
                                || (info.getName().contains("OMX.SEC") && info.getName().contains(".sw."))
                                || (info.getName().contains("c2.android.") || info.getName().contains("c2.qti."))) {
                            continue;
                        }

                        int nMaxWidth = vcap.getSupportedWidths().getUpper();
                        int nMaxHeight = vcap.getSupportedHeights().getUpper();
                        if ((vcap.getSupportedWidths().getUpper()) * (vcap.getSupportedHeights().getUpper()) >= width * height) {
                            ToolKit.L().i(TAG, "ThingMediaCodecDecoder::GetSupportedVideoDecoderName decoder=\"" + info.getName() + "\" selected " +
                                    " supported-width=" + nMaxWidth + " supported-height=" + nMaxHeight + " color-formats=" + Arrays.toString(cap.colorFormats));
                            return info.getName();
                        }
                    }
                }
            }

            ToolKit.L().i(TAG, "ThingMediaCodecDecoder::GetSupportedVideoDecoderName picture size is out of limit...");
            return null;
        } catch (Exception e) {
            ToolKit.L().e(TAG, "ThingMediaCodecDecoder::GetSupportedVideoDecoderName error happend. msg:" + e.getMessage());
            return null;
        }
    }

    /**
     * Implemented in native code. It receives the output buffer, its start offset, the color
     * format, the inclusive crop rectangle, row stride, slice height, userdata and the native
     * handle. getOutputFrame releases the buffer right after this returns, so the data is only
     * valid during the call.
     */
    public native void  onReceivedDecodeBuffer(ByteBuffer inBuffer, int offset, int colorFormat,
                                                                int crop_t, int crop_b,int crop_l, int crop_r,
                                                                int stride, int slice_height, long userid, long thingVideoDecoderreference);

    /**
     * Waits up to 10 ms (10000 microseconds) for one decoded buffer. Any negative status,
     * including format-changed and try-again-later, returns -1 untouched; otherwise the frame is
     * forwarded and released and 0 is returned. The worker calls it with userdata 0 and decode0
     * with the caller's value.
     */
    private int getOutputFrame(long userdata) {
        MediaCodec.BufferInfo mBuffInfo = new MediaCodec.BufferInfo();
        int decoderStatus = decoder.dequeueOutputBuffer(mBuffInfo, 10000);
        if (decoderStatus < 0) {
            return -1;
        } else {
            // Layout is read from the current output format for each frame. Keys the decoder
            // leaves out fall back to a tightly packed, uncropped picture.
            MediaFormat outFormat = decoder.getOutputFormat();

            int picWidth = outFormat.getInteger("width");
            int picHeight = outFormat.getInteger("height");
            int stride = outFormat.containsKey("stride") ? outFormat.getInteger("stride") : picWidth;
            int slice_height = outFormat.containsKey("slice-height") ? outFormat.getInteger("slice-height") : picHeight;
            int format_color = outFormat.getInteger("color-format");
            // Crop edges are inclusive, so the defaults are the last row and column: for 1280x720
            // with no crop keys, crop_bottom is 719 and crop_right is 1279.
            int crop_top = outFormat.containsKey("crop-top") ? outFormat.getInteger("crop-top") : 0;
            int crop_bottom = outFormat.containsKey("crop-bottom") ? outFormat.getInteger("crop-bottom") : picHeight - 1;
            int crop_left = outFormat.containsKey("crop-left") ? outFormat.getInteger("crop-left") : 0;
            int crop_right = outFormat.containsKey("crop-right") ? outFormat.getInteger("crop-right") : picWidth - 1;

            ByteBuffer outputBuffer = decoder.getOutputBuffer(decoderStatus);
            if(outputBuffer != null) {
                onReceivedDecodeBuffer(outputBuffer, mBuffInfo.offset, format_color, crop_top, crop_bottom, crop_left, crop_right, stride, slice_height, userdata, nativeDecoder);
            }else{
                ToolKit.L().i(TAG, "getOutputFrame failed outputBuffer is null..");
            }

            // Released without rendering since no surface exists. This also happens when the
            // buffer was null, so the index still goes back to the codec.
            decoder.releaseOutputBuffer(decoderStatus, false);
        }

        return 0;
    }

    /**
     * Queues one compressed frame and leaves output draining to the worker thread. Returns 0 when
     * queued, -1 when the data does not fit or a call throws, and -2 when no input buffer frees up
     * within about 1000 ms of entry.
     */
    public int decode(byte[] stream, int Iframe, byte[] csd0, byte[] csd1, long userdata) {
        long ct = System.currentTimeMillis();
        try {
            int inindx = -1;
            do {
                // Each attempt waits 5000 microseconds, and attempts repeat until 1000 ms have
                // passed since ct.
                inindx = decoder.dequeueInputBuffer(5000);
                if (inindx >= 0) {
                    break;
                } else {
                    long ct1 = System.currentTimeMillis();
                    if ((ct1 - ct) > 1000) {
                        ToolKit.L().e(TAG, "decode get the input buffer failed." );
                        return -2;
                    }
                }
            } while (inindx == MediaCodec.INFO_TRY_AGAIN_LATER);

            ByteBuffer inBuffer = decoder.getInputBuffer(inindx);
            // When Iframe is 1, the config data is queued first in its own buffer flagged
            // BUFFER_FLAG_CODEC_CONFIG. A second input buffer is then dequeued for the frame
            // itself, under the same 1000 ms budget.
            if (Iframe == 1) {
                if (mimeType.equals(MediaFormat.MIMETYPE_VIDEO_HEVC)) {
                    // Capacity must be strictly greater than the data: a 4096-byte buffer rejects
                    // exactly 4096 bytes of config data.
                    if (inBuffer.capacity() <= csd0.length) {
                        ToolKit.L().e(TAG, "ThingMediaCodecDecoder::decode failed, stream size out of limit iframe==1..");
                        return -1;
                    }
                    inBuffer.put(csd0);
                    decoder.queueInputBuffer(inindx, 0, csd0.length, 0, MediaCodec.BUFFER_FLAG_CODEC_CONFIG);
                } else {
                    if (inBuffer.capacity() <= csd0.length + csd1.length) {
                        ToolKit.L().e(TAG, "ThingMediaCodecDecoder::decode failed, stream size out of limit iframe==1..");
                        return -1;
                    }
                    inBuffer.put(csd0);
                    inBuffer.put(csd1);
                    decoder.queueInputBuffer(inindx, 0, csd0.length + csd1.length, 0, MediaCodec.BUFFER_FLAG_CODEC_CONFIG);
                }
                do {
                    inindx = decoder.dequeueInputBuffer(5000);
                    if (inindx < 0 && (System.currentTimeMillis() - ct) > 1000) {
                        ToolKit.L().e(TAG, "decode get the input buffer failed." );
                        return -2;
                    }
                } while (inindx < 0 && inindx == MediaCodec.INFO_TRY_AGAIN_LATER);
                inBuffer = decoder.getInputBuffer(inindx);
            }

            // The same strict size test applies to the frame. It is queued with presentation time
            // 0 and no flags, so the codec sees no timestamps.
            if (inBuffer.capacity() > stream.length) {

                inBuffer.put(stream);

                decoder.queueInputBuffer(inindx, 0, stream.length, 0, 0);
                return 0;
            } else {
                ToolKit.L().i(TAG, "ThingMediaCodecDecoder::decode failed, stream size out of limit..");
                return -1;
            }
        } catch (Exception e) {
            ToolKit.L().e(TAG, "ThingMediaCodecDecoder::decode failed. msg:" + e.getMessage());
            return -1;
        }
    }

    /**
     * Like decode, but it drains output on the calling thread. It calls getOutputFrame with the
     * caller's userdata while waiting for input and after each outcome except an exception, so
     * those frames reach native code tagged with that value. Its waits have no time limit.
     */
    public int decode0(byte[] stream, int Iframe, byte[] csd0, byte[] csd1, long userdata) {
        long ct = System.currentTimeMillis();
        try {
            int inindx = -1;
            do {
                inindx = decoder.dequeueInputBuffer(5000);
                if (inindx >= 0) {
                    break;
                } else {
                    getOutputFrame(userdata);
                }
            } while (inindx == MediaCodec.INFO_TRY_AGAIN_LATER);

            ByteBuffer inBuffer = decoder.getInputBuffer(inindx);
            if (Iframe == 1) {
                if (mimeType.equals(MediaFormat.MIMETYPE_VIDEO_HEVC)) {
                    if (inBuffer.capacity() <= csd0.length) {
                        ToolKit.L().e(TAG, "ThingMediaCodecDecoder::decode failed, stream size out of limit iframe==1..");
                        getOutputFrame(userdata);
                        return -1;
                    }
                    inBuffer.put(csd0);
                    decoder.queueInputBuffer(inindx, 0, csd0.length, 0, MediaCodec.BUFFER_FLAG_CODEC_CONFIG);
                } else {
                    if (inBuffer.capacity() <= csd0.length + csd1.length) {
                        ToolKit.L().e(TAG, "ThingMediaCodecDecoder::decode failed, stream size out of limit iframe==1..");
                        getOutputFrame(userdata);
                        return -1;
                    }
                    inBuffer.put(csd0);
                    inBuffer.put(csd1);
                    decoder.queueInputBuffer(inindx, 0, csd0.length + csd1.length, 0, MediaCodec.BUFFER_FLAG_CODEC_CONFIG);
                }
                // Unlike decode, this loop keeps retrying and draining for as long as the codec
                // reports try-again-later.
                do {
                    inindx = decoder.dequeueInputBuffer(5000);
                    if (inindx < 0) {
                        getOutputFrame(userdata);
                        if (inindx == MediaCodec.INFO_TRY_AGAIN_LATER) {
                            continue;
                        }
                    }
                    inBuffer = decoder.getInputBuffer(inindx);
                    break;
                } while (true);
            }

            if (inBuffer.capacity() > stream.length) {

                inBuffer.put(stream);

                decoder.queueInputBuffer(inindx, 0, stream.length, 0, 0);

                getOutputFrame(userdata);
                return 0;
            } else {
                ToolKit.L().i(TAG, "ThingMediaCodecDecoder::decode failed, stream size out of limit..");
                getOutputFrame(userdata);
                return -1;
            }
        } catch (Exception e) {
            ToolKit.L().e(TAG, "======xxx" + e.getMessage());
            return -1;
        }
    }

    /**
     * Worker that polls getOutputFrame(0) until keepAlive is cleared, so frames reach native code
     * even when nobody calls decode0.
     */
    private class VideoDecodeThread extends Thread {
        /**
         * Volatile so that run sees the clear made by joinThread on another thread.
         */
        private volatile boolean keepAlive = true;

        public VideoDecodeThread(String threadName) {
            super(threadName);
        }

        @Override
        public void run() {
            long  lastFrameTimeInMS = System.currentTimeMillis();
            while (keepAlive) {
                try {
                    int result = getOutputFrame(0);
                    long curTime = System.currentTimeMillis();
                    // Sleeps for what is left of 10 ms since the last delivered frame: if that
                    // frame came at t=100 and now is t=104, it sleeps 6 ms. Only a delivered frame
                    // resets the reference time, so after a run of empty polls there is no sleep
                    // and the 10 ms dequeue wait alone paces the loop.
                    long timeVal = 10 - (curTime - lastFrameTimeInMS);
                    if(timeVal > 0){
                        Thread.sleep(timeVal);
                    }
                    if(result == 0)
                        lastFrameTimeInMS = curTime;
                } catch (Exception e) {
                    // Errors are logged and polling goes on; only keepAlive ends the loop.
                    ToolKit.L().e(TAG, "ThingMediaCodecDecoder::run thread error happend msg:" + e.getMessage());
                }
            }
        }

        /**
         * Call it only once, since Thread.start throws on a thread that has already started.
         */
        public void startThread() {
            keepAlive = true;
            start();
        }

        /**
         * Clears the flag, then blocks until run finishes its current pass and returns. Interrupts
         * are swallowed and the join retried, so the caller cannot be woken early.
         */
        public void joinThread() {
            keepAlive = false;
            while (isAlive()) {
                try {
                    join();
                } catch (InterruptedException e) {
                    // Keep trying
                }
            }
        }
    }

    /**
     * Opaque native handle, passed as the last argument of onReceivedDecodeBuffer with every
     * frame.
     */
    private final long nativeDecoder;
}

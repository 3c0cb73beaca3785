/*
 * Reads the tracks of a local media file with MediaExtractor and turns their MIME types into short
 * codec names through a fixed lookup table, adding frame size via MediaMetadataRetriever for React
 * Native callers. A lazily created shared instance fills the table once in its constructor.
 * getCodecType and getMediaInfo both scan the tracks and then pass the MIME strings to
 * parseCodecType. Failures are printed and swallowed, so callers get "unknown" values or a partly
 * filled map instead of an exception.
 */
package com.calverex.smart.rnplugin.trctmultiimagepickermanager;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.text.TextUtils;

import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.calverex.smart.android.common.utils.L;

import java.util.HashMap;
import java.util.Map;

public class CodecTypeUtil {

    private static final String TAG = "CodecTypeUtil";
    /**未知编解码类型*/
    private final static String UNKNOWN = "unknown";

    private static CodecTypeUtil util;
    /**
     * Keys are lowercase MIME types and values are the names returned to callers. Some keys share
     * a value: both G.711 variants map to "g711", and "raw" and "scrambled" exist for audio and
     * video alike. The map is public and mutable, so entries added elsewhere change every lookup.
     */
    public Map<String, String> mediaSupportFormat = new HashMap<>();

    private CodecTypeUtil() {
        initCodecType();
    }

    public static CodecTypeUtil getInstance() {
        // Double-checked creation: the unlocked test skips locking once the instance exists. The
        // second test inside the lock stops two threads that both saw null from each building an
        // instance.
        if (util == null) {
            synchronized (CodecTypeUtil.class) {
                if (util == null) {
                    util = new CodecTypeUtil();
                }
            }
        }
        return util;
    }

    /**
     * 描述：获取编解码格式
     *
     * @param path   本地路径
     * @param option: 1 视频格式 2 音频格式 3 视频和音频格式
     */
    public String getCodecType(String path, int option) {
        String codecType = UNKNOWN;

        MediaExtractor extractor = null;
        String videoFormat = null;
        String audioFormat = null;
        try {
            extractor = new MediaExtractor();
            extractor.setDataSource(path);/*媒体文件的路径*/
            // When a file has several audio or video tracks, each later track overwrites the
            // earlier one, so the last track of each kind decides the result.
            for (int i = 0; i < extractor.getTrackCount(); i++) {
                MediaFormat format = extractor.getTrackFormat(i);
                String mime = format.getString(MediaFormat.KEY_MIME);
                //mime format:video/avc
                if (mime.startsWith("audio")) {
                    audioFormat = mime;
                } else if (mime.startsWith("video")) {
                    videoFormat = mime;
                }
            }

            // Any option other than 1, 2 or 3 leaves codecType at "unknown". Example: an MP4 with
            // tracks video/avc and audio/mp4a-latm gives "h264;aac" for option 3, and a file with
            // no audio track gives "h264;unknown".
            if (option == 1) {//视频格式
                codecType = parseCodecType(videoFormat);
            } else if (option == 2) {//音频格式
                codecType = parseCodecType(audioFormat);
            } else if (option == 3) {//视频和音频格式
                codecType = parseCodecType(videoFormat) + ";" + parseCodecType(audioFormat);
            }

        } catch (Exception e) {
            // Errors such as an unreadable path end up here, and the method returns "unknown" for
            // every option.
            e.printStackTrace();
        } finally {
            if (extractor != null) {
                // The extractor is created before the call that can throw, so it is released even
                // when setDataSource fails.
                extractor.release();
            }
        }
        return codecType;
    }

    /**
     * 描述：获取媒体的音视频编码格式和宽高
     *
     * @param context
     */
    public WritableMap getMediaInfo(Context context, String videoUri) {

        WritableMap map = new WritableNativeMap();
        MediaExtractor extractor = null;
        MediaMetadataRetriever retriever = null;
        try {
            String videoFormat = null;
            String audioFormat = null;
            extractor = new MediaExtractor();
            // videoUri is read as a plain path here but parsed as a Uri below, so the string has
            // to work in both forms.
            extractor.setDataSource(videoUri);/*媒体文件的路径*/
            for (int i = 0; i < extractor.getTrackCount(); i++) {
                MediaFormat format = extractor.getTrackFormat(i);
                String mime = format.getString(MediaFormat.KEY_MIME);
                //mime format:video/avc
                if (mime.startsWith("audio")) {
                    audioFormat = mime;
                } else if (mime.startsWith("video")) {
                    videoFormat = mime;
                }
            }
            // Keys are written as soon as each value is ready. If a later step throws, the
            // returned map keeps "video" and "audio" but has no "width" or "height".
            map.putString("video", parseCodecType(videoFormat));
            map.putString("audio", parseCodecType(audioFormat));
            retriever = new MediaMetadataRetriever();
            retriever.setDataSource(context, Uri.parse(videoUri));
            // The size comes from a decoded frame rather than from track metadata. If no frame is
            // returned, getWidth throws and the catch leaves width and height out.
            Bitmap bitmap = retriever.getFrameAtTime();
            String width = String.valueOf(bitmap.getWidth());
            String height = String.valueOf(bitmap.getHeight());
            map.putString("width", width);
            map.putString("height", height);

            L.d(TAG, "media_info=" + map.toHashMap().toString());
            // The frame is needed only for its dimensions, so its pixel memory is freed right
            // away.
            bitmap.recycle();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (extractor != null) {
                extractor.release();
            }
            if (retriever != null) {
                // release can itself throw, so it gets its own catch and the map built so far is
                // still returned.
                try {
                    retriever.release();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return map;
    }

    /**
     * 描述：根据MIME返回对应的编码类型
     *
     * @param codecTypeKey
     */
    public String parseCodecType(String codecTypeKey) {
        String codecType = UNKNOWN;
        // Null or empty input, such as a missing track kind, returns "unknown" without consulting
        // the table.
        if (TextUtils.isEmpty(codecTypeKey))
            return codecType;
        // Lowercasing makes the lookup case-insensitive, so "VIDEO/AVC" and "video/avc" both give
        // "h264". A MIME type that is not in the table also yields "unknown".
        codecTypeKey = codecTypeKey.toLowerCase();
        String type = mediaSupportFormat.get(codecTypeKey);
        codecType = type != null ? type : UNKNOWN;
        return codecType;
    }

    private void initCodecType() {
        mediaSupportFormat.put("video/3gpp", "h263");
        mediaSupportFormat.put("video/avc", "h264");
        mediaSupportFormat.put("video/av01", "av01");
        mediaSupportFormat.put("video/hevc", "h265");
        mediaSupportFormat.put("video/raw", "raw");
        mediaSupportFormat.put("video/mpeg2", "mpeg2");
        mediaSupportFormat.put("video/mp4v-es", "mpeg4");
        mediaSupportFormat.put("video/mjpeg", "mjpeg");
        mediaSupportFormat.put("video/x-vnd.on2.vp8", "vp8");
        mediaSupportFormat.put("video/x-vnd.on2.vp9", "vp9");
        mediaSupportFormat.put("video/flv", "flv");
        mediaSupportFormat.put("video/dolby-vision", "dolby");
        mediaSupportFormat.put("video/scrambled", "scrambled");
        mediaSupportFormat.put("audio/3gpp", "amrnb");
        mediaSupportFormat.put("audio/amr-wb", "amrwb");
        mediaSupportFormat.put("audio/qcelp", "qcelp");
        mediaSupportFormat.put("audio/mpeg", "mpeg");
        mediaSupportFormat.put("audio/mp4a-latm", "aac");
        mediaSupportFormat.put("audio/vorbis", "vorbis");
        mediaSupportFormat.put("audio/opus", "opus");
        mediaSupportFormat.put("audio/g711-alaw", "g711");
        mediaSupportFormat.put("audio/g711-mlaw", "g711");
        mediaSupportFormat.put("audio/raw", "raw");
        mediaSupportFormat.put("audio/flac", "flac");
        mediaSupportFormat.put("audio/gsm", "gsm");
        mediaSupportFormat.put("audio/ac3", "ac3");
        mediaSupportFormat.put("audio/eac3", "eac3");
        mediaSupportFormat.put("audio/eac3-joc", "eac3-joc");
        mediaSupportFormat.put("audio/ac4", "ac4");
        mediaSupportFormat.put("audio/scrambled", "scrambled");
    }
}

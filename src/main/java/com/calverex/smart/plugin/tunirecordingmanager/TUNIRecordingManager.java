/*
 * Manages microphone capture for a plugin container in two independent ways. start, pause, resume
 * and stop record to a file under the container's temp dir and keep each session in a list tagged
 * by contextId. Those sessions use ThingAudioFileRecorderManager for wav and mp3 and MediaRecorder
 * for other formats. startRecording and stopRecording instead run one ThingRecorder per contextId
 * in a map and forward each captured PCM buffer as a TUNIRecordingManager.onRecordingEvent event.
 * Both paths need the RECORD_AUDIO permission, and onContainerDestroy releases whatever either
 * path still holds.
 */
package com.calverex.smart.plugin.tunirecordingmanager;

import android.Manifest;
import android.content.pm.PackageManager;
import android.media.MediaRecorder;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;

import com.alibaba.fastjson.JSONObject;
import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.TUNIContext;
import com.calverex.android.universal.base.TUNIError;
import com.calverex.android.universal.base.TUNIEventBus;
import com.calverex.android.universal.base.TUNIResultUtil;
import com.calverex.android.universal.base.ThingBaseUniPlugin;
import com.calverex.android.universal.base.ThingPluginResult;
import com.calverex.smart.audiofilerecorder.ThingAudioFileRecorderManager;
import com.calverex.smart.audiofilerecorder.api.ThingAudioFileRecorderInterface;
import com.calverex.smart.plugin.tunicode.bean.TUNIPluginError;
import com.calverex.smart.plugin.tunirecordingmanager.bean.AudioContextRecord;
import com.calverex.smart.plugin.tunirecordingmanager.bean.AudioRecordBufferBean;
import com.calverex.smart.plugin.tunirecordingmanager.bean.AudioRecordContext;
import com.calverex.smart.plugin.tunirecordingmanager.bean.AudioRecordResult;
import com.calverex.smart.plugin.tunirecordingmanager.bean.AudioRecordingRequest;
import com.calverex.smart.plugin.tunirecordingmanager.bean.AudioStart;
import com.calverex.smart.plugin.tunirecordingmanager.utils.IRecordListener;
import com.calverex.smart.plugin.tunirecordingmanager.utils.ThingRecorder;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TUNIRecordingManager extends ThingBaseUniPlugin implements ITUNIRecordingManagerSpec {
    public static final String TAG = "TUNIRecordingManager";
    /**
     * Streaming recorders keyed by contextId; the key check in startRecording keeps at most one
     * per id, and stopRecording removes the entry.
     */
    private final Map<String, ThingRecorder> mRecorderMap = new ConcurrentHashMap<>();

    /**
     * Suffix of the next temp file, overwritten by start from the requested format before the path
     * is built.
     */
    private String fileSuffix = ".aac";
    // recordings started by start(), each tagged with its contextId
    private final List<AudioContextRecord> mMediaRecorders = new ArrayList<>();


    public TUNIRecordingManager(TUNIContext tyContext) {
        super(tyContext);
    }

    /**
     * Sessions are addressed by contextId in later calls, so nothing is created here and the call
     * only acknowledges.
     */
    @Override
    public void getRecorderManager(ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> failure) {
        TUNIResultUtil.success(success);
    }

    @Override
    public void start(AudioStart audioStart, ITUNIChannelCallback<ThingPluginResult<AudioRecordResult>> success, ITUNIChannelCallback<ThingPluginResult> failure) {

        // The permission is checked, not requested; without it the call fails with
        // APP_NO_PERMISSION_ERROR and nothing is created.
        if (ActivityCompat.checkSelfPermission(getUniContext().getActivity(), Manifest.permission.RECORD_AUDIO)
                == PackageManager.PERMISSION_GRANTED) {
            MediaRecorder mediaRecorder = null;
            try {
                // The format is lower-cased into the suffix; for example "AAC" gives ".aac" and a
                // path like <tempDir>/<millis>.aac.
                fileSuffix = "." + audioStart.format.toLowerCase();

                String tempDir = getUniContext().getExtraEnv().getTempDir();
                String audioTempFilePath = tempDir + File.separator + System.currentTimeMillis() + fileSuffix;
                File audioTempFile = new File(audioTempFilePath);
                // The format becomes part of the file name, so a format holding separators or ".."
                // could resolve outside tempDir; such requests are refused before any file is
                // created.
                if (!isInsideDir(audioTempFile, new File(tempDir + File.separator))) {
                    TUNIResultUtil.error(failure, TUNIPluginError.INTERNAL_ERROR, "invalid format");
                    return;
                }

                // Parent dirs and an empty file are created up front so the recorder can open the
                // path.
                if (!audioTempFile.exists()) {
                    audioTempFile.getParentFile().mkdirs();
                    audioTempFile.createNewFile();
                }

                // Config handed to the file recorder for wav and mp3; the MediaRecorder branch
                // reads audioStart directly instead.
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("sample_rate", audioStart.sampleRate);
                jsonObject.put("channels", audioStart.numberOfChannels);
                jsonObject.put("bitrate", audioStart.encodeBitRate);
                jsonObject.put("format", audioStart.format);
                // wav and mp3 take the same route: the manager is initialised with the activity, a
                // recorder is built from the JSON config and starts writing to the temp path.
                if ("wav".equalsIgnoreCase(audioStart.format)) {
                    ThingAudioFileRecorderManager.init(getUniContext().getActivity());
                    ThingAudioFileRecorderInterface recorderInterface = ThingAudioFileRecorderManager.createAudioFileRecorder();
                    recorderInterface.initialize(jsonObject.toJSONString());
                    recorderInterface.startRecord(audioTempFilePath);
                    mMediaRecorders.add(new AudioContextRecord(audioStart.contextId, audioTempFilePath, recorderInterface));
                } else if ("mp3".equalsIgnoreCase(audioStart.format)) {
                    ThingAudioFileRecorderManager.init(getUniContext().getActivity());
                    ThingAudioFileRecorderInterface recorderInterface = ThingAudioFileRecorderManager.createAudioFileRecorder();
                    recorderInterface.initialize(jsonObject.toJSONString());
                    recorderInterface.startRecord(audioTempFilePath);
                    mMediaRecorders.add(new AudioContextRecord(audioStart.contextId, audioTempFilePath, recorderInterface));
                } else {
                    // Any other format uses the platform MediaRecorder.
                    mediaRecorder = createMediaRecorder(audioStart);
                    // The output file is set only after createMediaRecorder has chosen the output
                    // format, and prepare must run before start, as MediaRecorder requires.
                    mediaRecorder.setOutputFile(audioTempFilePath);
                    mediaRecorder.prepare();
                    mediaRecorder.start();
                    mMediaRecorders.add(new AudioContextRecord(audioStart.contextId, mediaRecorder, audioTempFilePath));
                }

                AudioRecordResult result = new AudioRecordResult();
                result.tempFilePath = audioTempFilePath;
                TUNIResultUtil.success(success, result);
            } catch (IOException e) {
                e.printStackTrace();
                if (mediaRecorder != null) {
                    mediaRecorder.release();
                }
                TUNIResultUtil.error(failure, TUNIPluginError.INTERNAL_ERROR);
            }
        }else {
            TUNIResultUtil.error(failure, TUNIPluginError.APP_NO_PERMISSION_ERROR);
        }
    }

    /**
     * Resolves both paths canonically, so symlinks and ".." are collapsed, then walks the file's
     * ancestors upward comparing each with dir. For example, <tempDir>/123.aac has parent
     * <tempDir> and passes. A path that resolves beside or above tempDir never meets it and
     * returns false, as does dir itself, since the file is not compared.
     */
    private static boolean isInsideDir(File file, File dir) throws IOException {
        File base = dir.getCanonicalFile();
        for (File parent = file.getCanonicalFile().getParentFile(); parent != null; parent = parent.getParentFile()) {
            if (parent.equals(base)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The encoder is always AAC. Only mp3 switches the container to MPEG_4; every other format,
     * the empty one included, uses AAC_ADTS.
     */
    private MediaRecorder createMediaRecorder(AudioStart audioStart) {
        MediaRecorder mediaRecorder = new MediaRecorder();
        mediaRecorder.setAudioChannels(audioStart.numberOfChannels);
        mediaRecorder.setMaxDuration(audioStart.duration);
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mediaRecorder.setAudioSamplingRate(audioStart.sampleRate);
        mediaRecorder.setAudioEncodingBitRate(audioStart.encodeBitRate);
        mediaRecorder.setAudioChannels(audioStart.numberOfChannels);

        fileSuffix = "." + audioStart.format;


        if (audioStart.format.isEmpty() || audioStart.format.equalsIgnoreCase("aac")) {
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
        } else if (audioStart.format.equalsIgnoreCase("mp3")) {
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        } else if (audioStart.format.equalsIgnoreCase("PCM")) {
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
        } else if (audioStart.format.equalsIgnoreCase("wav")) {
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
        } else {
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
            fileSuffix = ".aac";
        }
        mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        return mediaRecorder;
    }

    @Override
    public void resume(AudioRecordContext audioRecordContext, ITUNIChannelCallback<ThingPluginResult<AudioRecordResult>> success, ITUNIChannelCallback<ThingPluginResult> failure) {

        AudioContextRecord audioContextRecord = null;

        // Picks the first session for this contextId that holds a MediaRecorder. wav and mp3
        // sessions hold none, so resuming them ends in "recorder not found".
        for (AudioContextRecord mediaRecorder : mMediaRecorders) {
            if (mediaRecorder.contextId.equals(audioRecordContext.contextId)) {

                if (mediaRecorder.recorder != null) {
                    mediaRecorder.recorder.resume();
                    audioContextRecord = mediaRecorder;
                    break;
                }
            }
        }

        if (audioContextRecord != null) {
            AudioRecordResult result = new AudioRecordResult();
            result.tempFilePath = audioContextRecord.filePath;
            TUNIResultUtil.success(success, result);
        } else {
            TUNIResultUtil.error(failure, TUNIPluginError.INTERNAL_ERROR, "recorder not found");
        }
    }

    @Override
    public void pause(AudioRecordContext audioRecordContext, ITUNIChannelCallback<ThingPluginResult<AudioRecordResult>> success, ITUNIChannelCallback<ThingPluginResult> failure) {

        AudioContextRecord audioContextRecord = null;

        // As in resume, only MediaRecorder sessions can be paused; other matches are passed over.
        for (AudioContextRecord mediaRecorder : mMediaRecorders) {
            if (mediaRecorder.contextId.equals(audioRecordContext.contextId)) {

                if (mediaRecorder.recorder != null) {
                    mediaRecorder.recorder.pause();
                    audioContextRecord = mediaRecorder;
                    break;
                }
            }
        }

        if (audioContextRecord != null) {
            AudioRecordResult result = new AudioRecordResult();
            result.tempFilePath = audioContextRecord.filePath;
            TUNIResultUtil.success(success, result);

        } else {
            TUNIResultUtil.error(failure, TUNIPluginError.INTERNAL_ERROR, "recorder not found");
        }

    }

    @Override
    public void stop(AudioRecordContext audioRecordContext, ITUNIChannelCallback<ThingPluginResult<AudioRecordResult>> success, ITUNIChannelCallback<ThingPluginResult> failure) {

        AudioContextRecord audioContextRecord = null;

        // A MediaRecorder session is stopped, released and nulled in that order before the loop
        // ends. A file-recorder session is stopped, de-initialised and then destroyed.
        for (AudioContextRecord mediaRecorder : mMediaRecorders) {
            if (mediaRecorder.contextId.equals(audioRecordContext.contextId)) {

                if (mediaRecorder.recorder != null) {
                    mediaRecorder.recorder.stop();
                    mediaRecorder.recorder.release();
                    mediaRecorder.recorder = null;
                    audioContextRecord = mediaRecorder;
                    break;
                }else {
                    if (mediaRecorder.getRecorderInterface() != null){
                        mediaRecorder.getRecorderInterface().stopRecord();
                        mediaRecorder.getRecorderInterface().deInitialize();
                        mediaRecorder.getRecorderInterface().destroy();
                        audioContextRecord = mediaRecorder;
                    }
                }

            }
        }

        if (audioContextRecord != null) {
            // The session leaves the list, so a repeated stop with the same contextId fails with
            // "recorder not found" unless another session shares that id.
            mMediaRecorders.remove(audioContextRecord);

            AudioRecordResult result = new AudioRecordResult();
            result.tempFilePath = audioContextRecord.filePath;
            TUNIResultUtil.success(success, result);

        } else {
            TUNIResultUtil.error(failure, TUNIPluginError.INTERNAL_ERROR, "recorder not found");
        }
    }

    @Override
    public void startRecording(AudioRecordingRequest request, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> failure) {
        if (request == null || TextUtils.isEmpty(request.contextId)) {
            TUNIResultUtil.error(failure, TUNIError.REQUIRED_PARAM_MISS);
            return;
        }

        // A second start for the same contextId is refused until stopRecording removes the entry.
        boolean hasKey = mRecorderMap.containsKey(request.contextId);
        if (hasKey) {
            TUNIResultUtil.error(failure, TUNIPluginError.INTERNAL_ERROR, "recorder already exists");
            return;
        }
        if (ActivityCompat.checkSelfPermission(getUniContext().getContext(), Manifest.permission.RECORD_AUDIO)
                == PackageManager.PERMISSION_GRANTED) {
            ThingRecorder mTYRecorder = new ThingRecorder(request.period.longValue());
            mTYRecorder.setRecordListener(new IRecordListener() {
                @Override
                public void onRecording(short[] buffer) {
                    // Each non-empty buffer of 16-bit samples is widened to Integers, e.g. {-3,
                    // 12} becomes [-3, 12], and published as an event. A null or empty buffer is
                    // reported through the failure callback captured from this call, which can
                    // fire after success was already sent.
                    if (buffer != null && buffer.length != 0) {

                        List<Integer> bufferList = new ArrayList<>();
                        for (short bufferI : buffer) {
                            bufferList.add((int) bufferI);
                        }

                        AudioRecordBufferBean result = new AudioRecordBufferBean();
                        result.buffer = new ArrayList<>(bufferList);
                        onRecordingEvent(result);

                    } else {
                        TUNIResultUtil.error(failure, TUNIPluginError.INTERNAL_ERROR, "recorder buffer is empty");
                    }

                }
            });
            // The recorder is started before it is stored, and success is sent only once it is in
            // the map.
            mTYRecorder.resume();
            mRecorderMap.put(request.contextId, mTYRecorder);
            TUNIResultUtil.success(success);
        } else {
            TUNIResultUtil.error(failure, TUNIPluginError.APP_NO_PERMISSION_ERROR);
        }

    }

    @Override
    public void stopRecording(AudioRecordContext context, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> failure) {
        if (context == null || TextUtils.isEmpty(context.contextId)) {
            TUNIResultUtil.error(failure, TUNIError.REQUIRED_PARAM_MISS);
            return;
        }

        // An unknown id is tolerated: release is skipped, remove does nothing and success is still
        // returned.
        ThingRecorder mTYRecorder = mRecorderMap.get(context.contextId);
        if (mTYRecorder != null) {
            mTYRecorder.release();
        }

        mRecorderMap.remove(context.contextId);
        TUNIResultUtil.success(success);

    }

    @Override
    public void onRecordingEvent(AudioRecordBufferBean data) {
        // Buffers go out through the event bus under this fixed name rather than through a
        // per-call callback.
        TUNIEventBus.sendEvent(getUniContext(), "TUNIRecordingManager.onRecordingEvent", data);
    }

    @Override
    public void onContainerDestroy() {
        // Parent teardown runs first; then the remaining file sessions and streaming recorders are
        // released.
        super.onContainerDestroy();

        for (AudioContextRecord mediaRecorder : mMediaRecorders) {
            // wav and mp3 recordings have no MediaRecorder
            if (mediaRecorder.recorder != null) {
                // No stop is called here; release alone frees the MediaRecorder, and no file path
                // is reported to anyone.
                mediaRecorder.recorder.release();
                mediaRecorder.recorder = null;
            } else if (mediaRecorder.getRecorderInterface() != null) {
                mediaRecorder.getRecorderInterface().stopRecord();
                mediaRecorder.getRecorderInterface().deInitialize();
                mediaRecorder.getRecorderInterface().destroy();
            }
        }
        // With the list cleared, a later stop for these ids fails with "recorder not found"
        // instead of touching released recorders.
        mMediaRecorders.clear();

        for (Map.Entry<String, ThingRecorder> stringTYRecorderEntry : mRecorderMap.entrySet()) {
            // Each streaming ThingRecorder still in the map is released.
            stringTYRecorderEntry.getValue().release();
        }
    }

}

// Stand-in for the camera SDK's P2P camera: a camera of the device store reached over a P2P
// session. There is no video transport here, so it streams no frames; it keeps what it was told
// (session, preview and its clarity, mute, talk, local recording, playback) and answers through
// the callbacks on the main thread, as the SDK does. What it previewed counts as its SD card's
// recordings (per device, in memory), which the playback queries answer, as they do the events it
// detected (keepEvent; the paged queries PAGE_SIZE pieces a page). Snapshots are pictures of
// one grey colour (no frames to take them from). The camera's album is the device's album folder
// that the P2P file transfer stand-in also reaches: its index, downloads, deletion, playback.
package com.calverex.smart.camera.middleware.p2p;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.android.camera.sdk.ThingIPCSdk;
import com.calverex.smart.android.camera.sdk.api.IThingIPCDpHelper;
import com.calverex.smart.camera.camerasdk.thingplayer.callback.OperationDelegateCallBack;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Works without any network. connect opens a session only when the device store lists the device
 * as online and the id matches this camera's devId, and sessions are numbered from one counter
 * shared by all cameras in the process. Card recordings and events sit in static maps keyed by
 * devId, so every camera object for the same device sees them, and all of them are lost when the
 * process ends. A real camera keeps its recordings on its own SD card.
 */
public class ThingSmartCameraP2P<T> implements IThingSmartCameraP2P<T> {
    /** Error codes: no such or offline device; no session; nothing to stop; file not written. */
    public static final int ERR_DEVICE_OFFLINE = -3;
    public static final int ERR_NOT_CONNECTED = -10001;
    public static final int ERR_NOT_STARTED = -10002;
    public static final int ERR_FILE = -10003;
    /** Session status told to the listeners when the session closes. */
    public static final int STATUS_CLOSED = -3;

    private static final AtomicInteger SESSIONS = new AtomicInteger();
    /** Per device: the periods it streamed (seconds), its recordings. */
    private static final Map<String, List<int[]>> RECORDINGS = new ConcurrentHashMap<>();
    /** Per device: the events it detected {start, end, type} (seconds). */
    private static final Map<String, List<int[]>> EVENTS = new ConcurrentHashMap<>();

    protected final String devId;
    protected final int sdkProvider;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<Object> listeners = new CopyOnWriteArrayList<>();
    private volatile int sessionId = -1;
    private T render;
    private int clarity;
    private int previewStart = -1;
    private int mute = 1;
    private boolean talking;
    private File recordFile;
    private long recordStart;
    private boolean playingBack;
    private boolean ignoreAwaking;
    private String dayKey = "";
    private String monthKey = "";
    private boolean videoTalking;
    private boolean playBackPaused;
    private boolean videoTalkPaused;
    private boolean capturing;
    private boolean frontCamera = true;
    private Object cameraTag;
    private int channel;
    private int audioEffect;
    private int playBackSpeed = 1;
    private boolean supportAov;
    private OperationDelegateCallBack slicePlayStartListener;

    public ThingSmartCameraP2P(int sdkProvider, String devId) {
        this.sdkProvider = sdkProvider;
        this.devId = devId;
        createCameraP2P(sdkProvider, devId);
    }

    /** The provider's own camera object; none here. */
    public Object createCameraP2P(int sdkProvider, String devId) {
        return null;
    }

    public IThingIPCDpHelper getDpHelper() {
        return ThingIPCSdk.createIPCDpHelper(devId);
    }

    /** What the SDK keeps of this camera (its stream count and clarity). */
    public com.calverex.smart.camera.utils.chaos.SDKSharePreferencesUtil getSpUtil() {
        return new com.calverex.smart.camera.utils.chaos.SDKSharePreferencesUtil(com.calverex.smart.camera.utils.AppUtils.getContext(), devId);
    }

    @Override
    public void connect(String devId, OperationDelegateCallBack callBack) {
        DeviceBean bean = ThingHomeSdk.getStore().getDeviceBean(devId);
        if (bean == null || !Boolean.TRUE.equals(bean.getIsOnline()) || !this.devId.equals(devId)) {
            fail(callBack, ERR_DEVICE_OFFLINE);
            return;
        }
        if (!isConnecting()) {
            sessionId = SESSIONS.incrementAndGet();
        }
        succeed(callBack, devId);
    }

    @Override
    public void connectWithDevId(String devId, OperationDelegateCallBack callBack) {
        connect(devId, callBack);
    }

    @Override
    public boolean isConnecting() {
        return sessionId >= 0;
    }

    @Override
    public void disconnect(OperationDelegateCallBack callBack) {
        disconnect(false, callBack);
    }

    @Override
    public void disconnect(boolean force, OperationDelegateCallBack callBack) {
        close(callBack);
    }

    /** Closes the session at once, whatever a subclass's disconnect would keep. */
    @Override
    public void disconnectDirect(OperationDelegateCallBack callBack) {
        close(callBack);
    }

    private void close(OperationDelegateCallBack callBack) {
        int closed = sessionId;
        if (closed < 0) {
            fail(callBack, ERR_NOT_CONNECTED);
            return;
        }
        stopStreams();
        sessionId = -1;
        for (Object listener : listeners) {
            tellStatus(listener, closed);
        }
        succeed(callBack, devId);
    }

    @Override
    public void disconnect(boolean force, boolean closePreConnect, OperationDelegateCallBack callBack) {
        disconnect(force, callBack);
    }

    @Override
    public void registerP2PCameraListener(Object listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public void removeOnP2PCameraListener(Object listener) {
        listeners.remove(listener);
    }

    @Override
    public void generateCameraView(T render) {
        this.render = render;
    }

    public T getRender() {
        return render;
    }

    @Override
    public synchronized void startPreview(int clarity, OperationDelegateCallBack callBack) {
        if (!isConnecting()) {
            fail(callBack, ERR_NOT_CONNECTED);
            return;
        }
        this.clarity = clarity;
        if (previewStart < 0) {
            previewStart = now();
        }
        succeed(callBack, String.valueOf(clarity));
    }

    @Override
    public synchronized int stopPreview(OperationDelegateCallBack callBack) {
        if (previewStart < 0) {
            fail(callBack, ERR_NOT_STARTED);
            return ERR_NOT_STARTED;
        }
        // The card recording here comes from the app's preview time, and a preview shorter than a
        // second still counts as one second: start 100, stop at 100 gives the piece 100 to 101. A
        // real camera records to its card by itself, whether or not the app previews.
        keepRecording(previewStart, Math.max(previewStart + 1, now()));
        previewStart = -1;
        succeed(callBack, devId);
        return 0;
    }

    @Override
    public synchronized boolean isPreviewing() {
        return previewStart >= 0;
    }

    /** The clarity the preview was last started with. */
    public int getClarity() {
        return clarity;
    }

    @Override
    public void setMute(int mute, OperationDelegateCallBack callBack) {
        if (!isConnecting()) {
            fail(callBack, ERR_NOT_CONNECTED);
            return;
        }
        this.mute = mute;
        succeed(callBack, String.valueOf(mute));
    }

    @Override
    public int getMute() {
        return mute;
    }

    @Override
    public synchronized void startAudioTalk(OperationDelegateCallBack callBack) {
        if (!isConnecting()) {
            fail(callBack, ERR_NOT_CONNECTED);
            return;
        }
        talking = true;
        succeed(callBack, devId);
    }

    @Override
    public synchronized int stopAudioTalk(OperationDelegateCallBack callBack) {
        if (!talking) {
            fail(callBack, ERR_NOT_STARTED);
            return ERR_NOT_STARTED;
        }
        talking = false;
        succeed(callBack, devId);
        return 0;
    }

    @Override
    public synchronized boolean isTalking() {
        return talking;
    }

    @Override
    public synchronized void startVideoTalk(OperationDelegateCallBack callBack) {
        if (!isConnecting()) {
            fail(callBack, ERR_NOT_CONNECTED);
            return;
        }
        videoTalking = true;
        videoTalkPaused = false;
        succeed(callBack, devId);
    }

    @Override
    public synchronized void stopVideoTalk(OperationDelegateCallBack callBack) {
        if (!videoTalking) {
            fail(callBack, ERR_NOT_STARTED);
            return;
        }
        videoTalking = false;
        videoTalkPaused = false;
        succeed(callBack, devId);
    }

    @Override
    public synchronized void pauseVideoTalk(OperationDelegateCallBack callBack) {
        if (!videoTalking) {
            fail(callBack, ERR_NOT_STARTED);
            return;
        }
        videoTalkPaused = true;
        succeed(callBack, devId);
    }

    @Override
    public synchronized void resumeVideoTalk(OperationDelegateCallBack callBack) {
        if (!videoTalking) {
            fail(callBack, ERR_NOT_STARTED);
            return;
        }
        videoTalkPaused = false;
        succeed(callBack, devId);
    }

    /** Whether a video talk runs and is not paused. */
    public synchronized boolean isVideoTalking() {
        return videoTalking && !videoTalkPaused;
    }

    @Override
    public synchronized boolean startVideoCapture() {
        capturing = true;
        return true;
    }

    @Override
    public synchronized void stopVideoCapture() {
        capturing = false;
    }

    @Override
    public synchronized boolean switchCamera() {
        if (!capturing) {
            return false;
        }
        frontCamera = !frontCamera;
        return true;
    }

    @Override
    public void getVideoClarity(OperationDelegateCallBack callBack) {
        if (!isConnecting()) {
            fail(callBack, ERR_NOT_CONNECTED);
            return;
        }
        succeed(callBack, String.valueOf(clarity));
    }

    @Override
    public void setVideoClarity(int clarity, OperationDelegateCallBack callBack) {
        if (!isConnecting()) {
            fail(callBack, ERR_NOT_CONNECTED);
            return;
        }
        this.clarity = clarity;
        succeed(callBack, String.valueOf(clarity));
    }

    @Override
    public void setCameraTag(Object tag) {
        cameraTag = tag;
    }

    @Override
    public Object getCameraTag() {
        return cameraTag;
    }

    @Override
    public void setAudioEffect(int type) {
        audioEffect = type;
    }

    @Override
    public synchronized void switchChannel(int channel, OperationDelegateCallBack callBack) {
        if (!isConnecting()) {
            fail(callBack, ERR_NOT_CONNECTED);
            return;
        }
        this.channel = channel;
        succeed(callBack, String.valueOf(channel));
    }

    @Override
    public void destroyCameraBusiness() {
        stopStreams();
    }

    @Override
    public synchronized int startRecordLocalMp4(String folderPath, String fileName, Context context, OperationDelegateCallBack callBack) {
        if (previewStart < 0) {
            fail(callBack, ERR_NOT_STARTED);
            return ERR_NOT_STARTED;
        }
        File folder = new File(folderPath);
        if (!folder.isDirectory() && !folder.mkdirs()) {
            fail(callBack, ERR_FILE);
            return ERR_FILE;
        }
        recordFile = new File(folder, fileName);
        recordStart = System.currentTimeMillis();
        succeed(callBack, recordFile.getAbsolutePath());
        return 0;
    }

    /** Writes the recording's file (no frames: an empty video file) and answers its path. */
    @Override
    public synchronized void stopRecordLocalMp4(OperationDelegateCallBack callBack) {
        if (recordFile == null) {
            fail(callBack, ERR_NOT_STARTED);
            return;
        }
        File file = recordFile;
        recordFile = null;
        try {
            if (!file.exists() && !file.createNewFile()) {
                throw new IOException("not created: " + file);
            }
            succeed(callBack, file.getAbsolutePath());
        } catch (IOException e) {
            Log.w("ThingSmartCameraP2P", "record not written: " + e);
            fail(callBack, ERR_FILE);
        }
    }

    @Override
    public synchronized boolean isRecording() {
        return recordFile != null;
    }

    /** How long the running local recording has lasted (ms); 0 when none runs. */
    public synchronized long getRecordingMillis() {
        return recordFile == null ? 0 : System.currentTimeMillis() - recordStart;
    }

    @Override
    public int snapshot(String folderPath, String fileName, OperationDelegateCallBack callBack) {
        int result = snapshotSilenceV2(folderPath, fileName);
        if (result < 0) {
            fail(callBack, result);
        } else {
            succeed(callBack, new File(folderPath, fileName).getAbsolutePath());
        }
        return result;
    }

    @Override
    public void snapshotSilence(String folderPath, String fileName) {
        snapshotSilenceV2(folderPath, fileName);
    }

    @Override
    public synchronized int snapshotSilenceV2(String folderPath, String fileName) {
        if (previewStart < 0) {
            return ERR_NOT_STARTED;
        }
        File folder = new File(folderPath);
        if (!folder.isDirectory() && !folder.mkdirs()) {
            return ERR_FILE;
        }
        // The snapshot is always 64 by 36 pixels at JPEG quality 90, whatever clarity the preview
        // was started with. The SDK saves a frame of the live stream instead.
        Bitmap picture = Bitmap.createBitmap(64, 36, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.GRAY);
        try (FileOutputStream out = new FileOutputStream(new File(folder, fileName))) {
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return 0;
        } catch (IOException e) {
            return ERR_FILE;
        }
    }

    @Override
    public void queryRecordDaysByMonth(int year, int month, OperationDelegateCallBack callBack) {
        if (!isConnecting()) {
            fail(callBack, ERR_NOT_CONNECTED);
            return;
        }
        monthKey = String.format(java.util.Locale.US, "%04d%02d", year, month);
        TreeSet<String> days = new TreeSet<>();
        for (int[] piece : recordings()) {
            Calendar day = calendarOf(piece[0]);
            if (day.get(Calendar.YEAR) == year && day.get(Calendar.MONTH) + 1 == month) {
                days.add(String.format(java.util.Locale.US, "%02d", day.get(Calendar.DAY_OF_MONTH)));
            }
        }
        JSONObject answer = new JSONObject();
        answer.put("DataDays", new JSONArray(new ArrayList<>(days)));
        succeed(callBack, answer.toJSONString());
    }

    @Override
    public void queryRecordTimeSliceByDay(int year, int month, int day, OperationDelegateCallBack callBack) {
        if (!isConnecting()) {
            fail(callBack, ERR_NOT_CONNECTED);
            return;
        }
        dayKey = String.format(java.util.Locale.US, "%04d%02d%02d", year, month, day);
        JSONArray items = new JSONArray();
        for (int[] piece : recordings()) {
            Calendar start = calendarOf(piece[0]);
            if (start.get(Calendar.YEAR) == year && start.get(Calendar.MONTH) + 1 == month
                    && start.get(Calendar.DAY_OF_MONTH) == day) {
                JSONObject item = new JSONObject();
                item.put("startTime", piece[0]);
                item.put("endTime", piece[1]);
                item.put("type", 0);
                items.add(item);
            }
        }
        JSONObject answer = new JSONObject();
        answer.put("count", items.size());
        answer.put("items", items);
        succeed(callBack, answer.toJSONString());
    }

    /** Pieces a page of the paged queries holds. */
    public static final int PAGE_SIZE = 100;

    @Override
    public void queryRecordTimeSliceByDay(int year, int month, int day, int page, OperationDelegateCallBack callBack) {
        pagedSlices(recordings(), year, month, day, page, callBack);
    }

    @Override
    public void queryEventRecordTimeSliceByDay(int year, int month, int day, int page, OperationDelegateCallBack callBack) {
        List<int[]> events = EVENTS.get(devId);
        pagedSlices(events == null ? new ArrayList<>() : new ArrayList<>(events), year, month, day, page, callBack);
    }

    /** The camera recorded to its card from start to end (seconds). */
    public static void keepRecording(String devId, int start, int end) {
        RECORDINGS.computeIfAbsent(devId, k -> new CopyOnWriteArrayList<>()).add(new int[]{start, end});
    }

    /** The camera detected an event (its type) from start to end (seconds): an event piece on its card. */
    public static void keepEvent(String devId, int start, int end, int type) {
        EVENTS.computeIfAbsent(devId, k -> new CopyOnWriteArrayList<>()).add(new int[]{start, end, type});
    }

    private void pagedSlices(List<int[]> pieces, int year, int month, int day, int page, OperationDelegateCallBack callBack) {
        if (!isConnecting()) {
            fail(callBack, ERR_NOT_CONNECTED);
            return;
        }
        JSONArray all = new JSONArray();
        for (int[] piece : pieces) {
            Calendar start = calendarOf(piece[0]);
            if (start.get(Calendar.YEAR) == year && start.get(Calendar.MONTH) + 1 == month
                    && start.get(Calendar.DAY_OF_MONTH) == day) {
                JSONObject item = new JSONObject();
                item.put("startTime", piece[0]);
                item.put("endTime", piece[1]);
                item.put("type", piece.length > 2 ? piece[2] : 0);
                all.add(item);
            }
        }
        JSONArray items = new JSONArray();
        for (int i = page * PAGE_SIZE; i >= 0 && i < all.size() && i < (page + 1) * PAGE_SIZE; i++) {
            items.add(all.get(i));
        }
        JSONObject answer = new JSONObject();
        answer.put("count", items.size());
        answer.put("totalCnt", all.size());
        answer.put("items", items);
        succeed(callBack, answer.toJSONString());
    }

    @Override
    public synchronized void startPlayBack(int startTime, int stopTime, int playTime, OperationDelegateCallBack callBack, OperationDelegateCallBack finishCallBack) {
        if (!isConnecting()) {
            fail(callBack, ERR_NOT_CONNECTED);
            return;
        }
        for (int[] piece : recordings()) {
            if (playTime >= piece[0] && playTime < piece[1]) {
                playingBack = true;
                succeed(callBack, String.valueOf(playTime));
                JSONObject slice = new JSONObject();
                slice.put("videoType", 0);
                succeed(slicePlayStartListener, slice.toJSONString());
                return;
            }
        }
        fail(callBack, ERR_NOT_STARTED);
    }

    @Override
    public synchronized void startPlayBack(int playTime, int direction, String fragments, OperationDelegateCallBack callBack, OperationDelegateCallBack finishCallBack) {
        JSONArray pieces = JSONObject.parseObject(fragments).getJSONArray("fragments");
        for (int i = 0; pieces != null && i < pieces.size(); i++) {
            JSONObject piece = pieces.getJSONObject(i);
            if (playTime >= piece.getIntValue("start") && playTime < piece.getIntValue("end")) {
                startPlayBack(piece.getIntValue("start"), piece.getIntValue("end"), playTime, callBack, finishCallBack);
                return;
            }
        }
        fail(callBack, ERR_NOT_STARTED);
    }

    @Override
    public void setPlayBackSpeed(int speed, OperationDelegateCallBack callBack) {
        if (!isConnecting()) {
            fail(callBack, ERR_NOT_CONNECTED);
            return;
        }
        playBackSpeed = speed;
        succeed(callBack, String.valueOf(speed));
    }

    public int getPlayBackSpeed() {
        return playBackSpeed;
    }

    @Override
    public void registerSlicePlayStartListener(OperationDelegateCallBack callBack) {
        slicePlayStartListener = callBack;
    }

    @Override
    public void unRegisterSlicePlayStartListener() {
        slicePlayStartListener = null;
    }

    public int getAudioEffect() {
        return audioEffect;
    }

    /** The talk's audio processing: noise suppression, automatic gain, echo cancellation. */
    private final boolean[] audioProcessing = new boolean[3];

    private void setAudioProcessing(int which, Boolean enable, OperationDelegateCallBack callBack) {
        if (enable == null) {
            fail(callBack, ERR_NOT_STARTED);
            return;
        }
        audioProcessing[which] = enable;
        succeed(callBack, String.valueOf(enable));
    }

    @Override
    public void enableAudioNS(Boolean enable, OperationDelegateCallBack callBack) {
        setAudioProcessing(0, enable, callBack);
    }

    @Override
    public void enableAudioAGC(Boolean enable, OperationDelegateCallBack callBack) {
        setAudioProcessing(1, enable, callBack);
    }

    @Override
    public void enableAudioAEC(Boolean enable, OperationDelegateCallBack callBack) {
        setAudioProcessing(2, enable, callBack);
    }

    @Override
    public void setSupportAov(boolean supportAov) {
        this.supportAov = supportAov;
    }

    @Override
    public synchronized void stopPlayBack(OperationDelegateCallBack callBack) {
        if (!playingBack) {
            fail(callBack, ERR_NOT_STARTED);
            return;
        }
        playingBack = false;
        playBackPaused = false;
        succeed(callBack, devId);
    }

    @Override
    public synchronized void pausePlayBack(OperationDelegateCallBack callBack) {
        if (!playingBack) {
            fail(callBack, ERR_NOT_STARTED);
            return;
        }
        playBackPaused = true;
        succeed(callBack, devId);
    }

    @Override
    public synchronized void resumePlayBack(OperationDelegateCallBack callBack) {
        if (!playingBack || !playBackPaused) {
            fail(callBack, ERR_NOT_STARTED);
            return;
        }
        playBackPaused = false;
        succeed(callBack, devId);
    }

    @Override
    public void deletePlaybackDataByDay(String day, OperationDelegateCallBack callBack, OperationDelegateCallBack finishCallBack) {
        if (!isConnecting()) {
            fail(callBack, ERR_NOT_CONNECTED);
            return;
        }
        succeed(callBack, day);
        for (Map<String, List<int[]>> store : java.util.Arrays.asList(RECORDINGS, EVENTS)) {
            List<int[]> pieces = store.get(devId);
            if (pieces != null) {
                for (int[] piece : new ArrayList<>(pieces)) {
                    Calendar start = calendarOf(piece[0]);
                    String key = String.format(java.util.Locale.US, "%04d%02d%02d", start.get(Calendar.YEAR),
                            start.get(Calendar.MONTH) + 1, start.get(Calendar.DAY_OF_MONTH));
                    if (key.equals(day)) {
                        pieces.remove(piece);
                    }
                }
            }
        }
        succeed(finishCallBack, day);
    }

    /** No frames come from the card here: the downloaded video is an empty file. */
    @Override
    public synchronized void startPlayBackDownload(int startTime, int stopTime, String folderPath, String fileName,
                                                   OperationDelegateCallBack callBack,
                                                   com.calverex.smart.camera.camerasdk.thingplayer.callback.ProgressCallBack progressCallBack,
                                                   OperationDelegateCallBack finishCallBack) {
        if (!isConnecting()) {
            fail(callBack, ERR_NOT_CONNECTED);
            return;
        }
        boolean recorded = false;
        for (int[] piece : recordings()) {
            recorded |= piece[0] <= stopTime && piece[1] >= startTime;
        }
        if (!recorded) {
            fail(callBack, ERR_NOT_STARTED);
            return;
        }
        File file = new File(folderPath, fileName);
        try {
            if ((!file.getParentFile().isDirectory() && !file.getParentFile().mkdirs())
                    || (!file.exists() && !file.createNewFile())) {
                throw new IOException("not created: " + file);
            }
        } catch (IOException e) {
            fail(callBack, ERR_FILE);
            return;
        }
        succeed(callBack, devId);
        if (progressCallBack != null) {
            int session = sessionId;
            // Progress jumps straight to 100 and the finish answer follows at once, because
            // nothing is transferred. The SDK reports progress as the card's video arrives.
            main.post(() -> progressCallBack.onProgress(session, 0, 100, this));
        }
        succeed(finishCallBack, file.getAbsolutePath());
    }

    /** Downloads end at once here: there is none to stop. */
    @Override
    public void stopPlayBackDownload(OperationDelegateCallBack callBack) {
        fail(callBack, ERR_NOT_STARTED);
    }

    /** Album errors: a file the album does not hold; a download that was cancelled. */
    public static final int ERR_ALBUM_NO_FILE = -30062;
    public static final int ERR_ALBUM_CANCELLED = -10007;
    private static final java.util.concurrent.ExecutorService ALBUM_WORKER = java.util.concurrent.Executors.newSingleThreadExecutor();
    private volatile boolean albumCancelled;
    private String albumPlaying;
    private OperationDelegateCallBack albumFinishCallBack;

    /** The camera's album: the folder of the device's album that the P2P file transfer also reaches. */
    private File albumDir(String albumName) {
        return com.calverex.smart.p2pfiletrans.ThingP2pFileTransManager.albumDir(devId, albumName == null ? "" : albumName);
    }

    private static List<String> albumFiles(String fileJson) {
        List<String> names = new ArrayList<>();
        JSONObject o = fileJson == null ? null : JSONObject.parseObject(fileJson);
        JSONArray array = o == null ? null : o.getJSONArray("files");
        for (int i = 0; array != null && i < array.size(); i++) {
            names.add(array.getString(i));
        }
        return names;
    }

    /** A recording's length in seconds as its file tells it; one that can't be read counts as one second. */
    private static int albumDuration(File file) {
        android.media.MediaMetadataRetriever retriever = new android.media.MediaMetadataRetriever();
        try {
            retriever.setDataSource(file.getAbsolutePath());
            String ms = retriever.extractMetadata(android.media.MediaMetadataRetriever.METADATA_KEY_DURATION);
            return Math.max(1, ms == null ? 0 : (int) (Long.parseLong(ms) / 1000));
        } catch (RuntimeException e) {
            return 1;
        } finally {
            try {
                retriever.release();
            } catch (IOException | RuntimeException ignored) {
            }
        }
    }

    @Override
    public void queryAlbumFileIndex(String albumName, OperationDelegateCallBack callBack) {
        if (!isConnecting()) {
            fail(callBack, ERR_NOT_CONNECTED);
            return;
        }
        File[] files = albumDir(albumName).listFiles(File::isFile);
        files = files == null ? new File[0] : files;
        java.util.Arrays.sort(files, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        JSONArray items = new JSONArray();
        for (int i = 0; i < files.length; i++) {
            boolean video = files[i].getName().toLowerCase(java.util.Locale.US).endsWith(".mp4");
            JSONObject item = new JSONObject();
            item.put("idx", i);
            item.put("channel", 0);
            item.put("dir", 0);
            item.put("filename", files[i].getName());
            item.put("createTime", (int) (files[i].lastModified() / 1000));
            item.put("duration", video ? albumDuration(files[i]) : 0);
            item.put("type", video ? 2 : 1);
            items.add(item);
        }
        JSONObject answer = new JSONObject();
        answer.put("count", files.length);
        answer.put("items", items);
        succeed(callBack, answer.toJSONString());
    }

    @Override
    public synchronized void startPlayAlbumFile(int startTime, String albumName, String fileName, boolean isThumbnail,
                                                OperationDelegateCallBack callBack, OperationDelegateCallBack finishCallBack) {
        if (!isConnecting()) {
            fail(callBack, ERR_NOT_CONNECTED);
            return;
        }
        if (!new File(albumDir(albumName), fileName == null ? "" : fileName).isFile()) {
            fail(callBack, ERR_ALBUM_NO_FILE);
            return;
        }
        albumPlaying = fileName;
        albumFinishCallBack = finishCallBack;
        playBackPaused = false;
        succeed(callBack, fileName);
    }

    /** The recording ends when stopped (no frames come to end it): its finish callback is told too. */
    @Override
    public synchronized void stopPlayAlbumFile(OperationDelegateCallBack callBack) {
        if (albumPlaying == null) {
            fail(callBack, ERR_NOT_STARTED);
            return;
        }
        succeed(callBack, albumPlaying);
        succeed(albumFinishCallBack, albumPlaying);
        albumPlaying = null;
        albumFinishCallBack = null;
    }

    @Override
    public synchronized void resumePlayAlbumFile(OperationDelegateCallBack callBack) {
        if (albumPlaying == null || !playBackPaused) {
            fail(callBack, ERR_NOT_STARTED);
            return;
        }
        playBackPaused = false;
        succeed(callBack, albumPlaying);
    }

    @Override
    public synchronized void pausePlayAlbumFile(OperationDelegateCallBack callBack) {
        if (albumPlaying == null) {
            fail(callBack, ERR_NOT_STARTED);
            return;
        }
        playBackPaused = true;
        succeed(callBack, albumPlaying);
    }

    /**
     * Copies the files out of the album on a worker. A thumbnail is sent under the thumbnail's name
     * (a recording's ".jpg"): a picture's is the picture itself, a recording's a grey picture (no
     * frames are decoded here).
     */
    @Override
    public void startDownloadAlbumFile(String albumName, String localPath, String fileJson, boolean isThumbnail,
                                       OperationDelegateCallBack callBack,
                                       com.calverex.smart.camera.camerasdk.thingplayer.callback.ProgressCallBack progressCallBack,
                                       com.calverex.smart.camera.camerasdk.thingplayer.callback.FileDownLoadProgressCallBack fileProgressCallBack,
                                       com.calverex.smart.camera.camerasdk.thingplayer.callback.FileDownloadFinishCallBack fileFinishCallBack) {
        List<String> names = albumFiles(fileJson);
        if (!isConnecting()) {
            fail(callBack, ERR_NOT_CONNECTED);
            return;
        }
        if (names.isEmpty() || localPath == null) {
            fail(callBack, ERR_ALBUM_NO_FILE);
            return;
        }
        albumCancelled = false;
        succeed(callBack, devId);
        int session = sessionId;
        File dir = albumDir(albumName);
        ALBUM_WORKER.execute(() -> {
            for (int i = 0; i < names.size(); i++) {
                String name = names.get(i);
                File from = new File(dir, name);
                boolean video = name.toLowerCase(java.util.Locale.US).endsWith(".mp4");
                String target = isThumbnail && video ? name.substring(0, name.length() - 4) + (name.endsWith(".MP4") ? ".JPG" : ".jpg") : name;
                int code;
                if (albumCancelled) {
                    code = ERR_ALBUM_CANCELLED;
                } else if (!from.isFile()) {
                    code = ERR_ALBUM_NO_FILE;
                } else {
                    // Files are copied from a local folder rather than received from the camera
                    // over the P2P link, as the SDK's album download would receive them.
                    code = isThumbnail && video ? writeGrey(new File(localPath, target)) : copyAlbumFile(from, new File(localPath, target));
                }
                int index = i;
                if (code == 0) {
                    main.post(() -> {
                        if (fileProgressCallBack != null) {
                            fileProgressCallBack.onProgress(session, 0, 100, target, this);
                        }
                        if (progressCallBack != null) {
                            progressCallBack.onProgress(session, 0, (index + 1) * 100 / names.size(), this);
                        }
                    });
                }
                int result = code == ERR_FILE ? ERR_ALBUM_NO_FILE : code;
                if (fileFinishCallBack != null) {
                    main.post(() -> fileFinishCallBack.onFinished(session, 0, target, index, result, this));
                }
            }
            int end = albumCancelled ? ERR_ALBUM_CANCELLED : 0;
            if (fileFinishCallBack != null) {
                main.post(() -> fileFinishCallBack.onFinished(session, 0, "", -1, end, this));
            }
        });
    }

    private static int copyAlbumFile(File from, File to) {
        File folder = to.getParentFile();
        if (!folder.isDirectory() && !folder.mkdirs()) {
            return ERR_FILE;
        }
        try (java.io.InputStream in = new java.io.FileInputStream(from); FileOutputStream out = new FileOutputStream(to)) {
            byte[] buffer = new byte[64 * 1024];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return 0;
        } catch (IOException e) {
            return ERR_FILE;
        }
    }

    private static int writeGrey(File to) {
        File folder = to.getParentFile();
        if (!folder.isDirectory() && !folder.mkdirs()) {
            return ERR_FILE;
        }
        Bitmap picture = Bitmap.createBitmap(64, 36, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.GRAY);
        try (FileOutputStream out = new FileOutputStream(to)) {
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return 0;
        } catch (IOException e) {
            return ERR_FILE;
        }
    }

    @Override
    public void cancelDownloadAlbumFile(OperationDelegateCallBack callBack) {
        albumCancelled = true;
        succeed(callBack, devId);
    }

    @Override
    public void deleteAlbumFile(String albumName, String fileJson, OperationDelegateCallBack callBack, OperationDelegateCallBack finishCallBack) {
        if (!isConnecting()) {
            fail(callBack, ERR_NOT_CONNECTED);
            return;
        }
        List<String> names = albumFiles(fileJson);
        succeed(callBack, fileJson);
        boolean all = !names.isEmpty();
        for (String name : names) {
            all &= new File(albumDir(albumName), name).delete();
        }
        if (all) {
            succeed(finishCallBack, fileJson);
        } else {
            fail(finishCallBack, ERR_ALBUM_NO_FILE);
        }
    }

    public synchronized boolean isPlayingBack() {
        return playingBack;
    }

    @Override
    public String getDayKey() {
        return dayKey;
    }

    @Override
    public String getMonthKey() {
        return monthKey;
    }

    @Override
    public void clearReferenceCount() {
    }

    @Override
    public void setIgnoreAwaking(boolean ignoreAwaking) {
        this.ignoreAwaking = ignoreAwaking;
    }

    @Override
    public void destroyP2P() {
        stopStreams();
        sessionId = -1;
        listeners.clear();
        render = null;
    }

    private synchronized void stopStreams() {
        if (previewStart >= 0) {
            keepRecording(previewStart, Math.max(previewStart + 1, now()));
            previewStart = -1;
        }
        talking = false;
        videoTalking = false;
        playingBack = false;
        recordFile = null;
    }

    private List<int[]> recordings() {
        List<int[]> list = RECORDINGS.get(devId);
        return list == null ? new ArrayList<>() : new ArrayList<>(list);
    }

    private void keepRecording(int start, int end) {
        RECORDINGS.computeIfAbsent(devId, k -> new CopyOnWriteArrayList<>()).add(new int[]{start, end});
    }

    private static int now() {
        return (int) (System.currentTimeMillis() / 1000);
    }

    private static Calendar calendarOf(int seconds) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(seconds * 1000L);
        return calendar;
    }

    private void tellStatus(Object listener, int session) {
        main.post(() -> {
            try {
                Method method = listener.getClass().getMethod("onSessionStatusChanged", Object.class, int.class, int.class);
                method.invoke(listener, this, session, STATUS_CLOSED);
            } catch (ReflectiveOperationException e) {
                Log.w("ThingSmartCameraP2P", "listener without onSessionStatusChanged: " + listener);
            }
        });
    }

    private void succeed(OperationDelegateCallBack callBack, String data) {
        int session = sessionId;
        if (callBack != null) {
            main.post(() -> {
                if (!(callBack instanceof com.calverex.smart.camera.camerasdk.thingplayer.callback.AbsConnectCallBack)
                        || !((com.calverex.smart.camera.camerasdk.thingplayer.callback.AbsConnectCallBack) callBack).isIntercept()) {
                    callBack.onSuccess(session, 0, data);
                }
            });
        }
    }

    private void fail(OperationDelegateCallBack callBack, int errCode) {
        int session = sessionId;
        if (callBack != null) {
            main.post(() -> callBack.onFailure(session, 0, errCode));
        }
    }
}

/*
 * Calls the audio, capability, payment, MQTT, recording, image and video info, thumbnail and
 * clipping, AI assistant and web socket plugins through TUNIApiManager as a page would, and checks
 * their success or error answers. A PluginCalls built over an empty Bundle supplies the activity,
 * the context and the success and fail lists, which fill in call order across a whole test, so
 * each test reads answers by index. Asynchronous answers are awaited by sleeping and idling the
 * main looper; the AI assistant calls are issued from a single worker thread while the test thread
 * waits. Media behaviour comes from Robolectric shadows seeded with durations, tracks, metadata
 * and frames.
 */
package com.calverex.smart.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.calverex.android.universal.apimanager.TUNIApiManager;
import com.calverex.android.universal.base.TUNIContext;
import com.calverex.smart.plugin.tunicode.bean.TUNIPluginError;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

/** The audio, capability, payment and MQTT plugins of the universal plugin API, called as a page calls them. */
@RunWith(RobolectricTestRunner.class)
public class MediaPluginsTest {
    /**
     * Holds the page, context and answer lists that the fields below alias, so both names reach
     * the same objects.
     */
    private PluginCalls calls;
    private Activity page;
    private TUNIContext context;
    private List<String> success;
    private List<String> fail;

    @Before
    public void setUp() {
        calls = new PluginCalls(new Bundle());
        page = calls.page;
        context = calls.context;
        success = calls.success;
        fail = calls.fail;
    }

    private void call(String module, String method, String bean, String data) {
        // A null bean passes a null class name, for methods that take no parameters; otherwise the
        // name is formed from the lowercased module, e.g. TUNIAudioManager with InnerAudioBean
        // gives com.calverex.smart.plugin.tuniaudiomanager.bean.InnerAudioBean.
        calls.call(module, method, bean == null ? null : "com.calverex.smart.plugin." + module.toLowerCase() + ".bean." + bean, data);
    }

    private int failCode(int i) {
        // Reads errorCode from the i-th failure; if fewer failures arrived, get throws and the
        // test fails.
        return JSON.parseObject(fail.get(i)).getIntValue("errorCode");
    }

    @Test
    public void audioPlaysAFileAndKnowsItsInstances() throws Exception {
        File song = new File(page.getCacheDir(), "song.mp3");
        assertTrue(song.createNewFile());
        // Registers the file with ShadowMediaPlayer as a 3000 ms source with no preparation delay,
        // keyed by a DataSource built from the page and the parsed path, so the player can prepare
        // it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(page, Uri.parse(song.getPath())), new ShadowMediaPlayer.MediaInfo(3000, 0));

        call("TUNIAudioManager", "play", "InnerAudioBean", "{\"contextId\":\"a1\",\"src\":\"" + song.getPath() + "\"}");
        call("TUNIAudioManager", "pause", "InnerAudioContextBean", "{\"contextId\":\"a1\"}");
        // Both play and pause must have answered by now, since nothing waits between the calls and
        // this check.
        assertEquals(fail.toString(), 2, success.size());

        // a2 was never played, so seeking it is refused as an incorrect parameter, and that is the
        // first failure in this test.
        call("TUNIAudioManager", "seek", "InnerAudioSeekBean", "{\"contextId\":\"a2\",\"position\":1.5}");
        assertEquals(TUNIPluginError.INCORRECT_PARAM.getCode(), failCode(0));
    }

    /** Playing an instance again reports the progress of the new playback. */
    @Test
    public void audioPlayedAgainReportsTheNewPlaybacksProgress() throws Exception {
        File song = new File(page.getCacheDir(), "again.mp3");
        assertTrue(song.createNewFile());
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(page, Uri.parse(song.getPath())), new ShadowMediaPlayer.MediaInfo(3000, 0));
        List<Object> events = new ArrayList<>();
        // Events for this page are posted on ThingLiveBus under the context's hash code;
        // observeForever collects them without a lifecycle owner.
        com.calverex.android.eventbus.ThingLiveBus.with(String.valueOf(context.hashCode())).observeForever(events::add);
        String play = "{\"contextId\":\"a3\",\"src\":\"" + song.getPath() + "\"}";
        call("TUNIAudioManager", "play", "InnerAudioBean", play);
        call("TUNIAudioManager", "play", "InnerAudioBean", play);
        // Events from the first playback are dropped, so only those arriving after the second play
        // count.
        events.clear();
        // Up to 60 rounds of 50 ms (about 3 s), idling the main looper so posted progress events
        // reach the observer.
        for (int i = 0; i < 60 && events.isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(fail.toString(), 2, success.size());
        assertFalse(events.isEmpty());
    }

    @Test
    public void canIUseKnowsTheRegisteredPluginsMethods() {
        // The schema has the form Module.method; the first is expected to be known and the second
        // not, giving true then false in answer order.
        call("TUNIBasicManager", "canIUse", "SchemaBean", "{\"schema\":\"TUNIOTAManager.openOTAUpgrade\"}");
        call("TUNIBasicManager", "canIUse", "SchemaBean", "{\"schema\":\"TUNIOTAManager.flash\"}");
        assertTrue(fail.toString(), JSON.parseObject(success.get(0)).getJSONObject("data").getBooleanValue("result"));
        assertFalse(JSON.parseObject(success.get(1)).getJSONObject("data").getBooleanValue("result"));
    }

    @Test
    public void theBillingStandInAnswersUnpaid() {
        // iapType takes no parameters, hence the null bean and data; its answer carries 2 in a
        // nested data field.
        call("TUNIIAPManager", "iapType", null, null);
        assertEquals(fail.toString(), 2, JSON.parseObject(success.get(0)).getJSONObject("data").getIntValue("data"));
        call("TUNIIAPManager", "iapPay", "PaymentParam", "{\"productID\":\"pro\",\"orderID\":\"o1\"}");
        // Paying fails as not ready and is the first failure; the pay manager then reports iapType
        // 0, and its pay fails the same way as the second failure.
        assertEquals(TUNIPluginError.ThingKIT_IAP_IS_NOT_READY.getCode(), failCode(0));
        call("TUNIPayManager", "getIapInfo", null, null);
        assertEquals(0, JSON.parseObject(success.get(1)).getJSONObject("data").getIntValue("iapType"));
        call("TUNIPayManager", "pay", "payReq", "{\"order_id\":\"o2\",\"product_id\":\"pro\"}");
        assertEquals(TUNIPluginError.ThingKIT_IAP_IS_NOT_READY.getCode(), failCode(1));
    }

    @Test
    public void mqttConnectToAClosedPortFailsAndTasksListenOnce() throws Exception {
        int port;
        // Binds and then closes a socket on a free port, so nothing is expected to listen on it
        // when connect runs.
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        call("TUNIMQTTManager", "connect", "ConnectBean", "{\"taskId\":\"t1\",\"host\":\"127.0.0.1\",\"port\":" + port + ",\"clientId\":\"c1\",\"userName\":\"u\",\"password\":\"p\"}");
        // Connect fails asynchronously, so this waits up to about 5 s for the first failure.
        for (int i = 0; i < 100 && fail.isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(TUNIPluginError.INTERNAL_ERROR.getCode(), failCode(0));

        // Two listens on the same task: one succeeds and the other fails, which brings the
        // failures to two counting the connect's.
        call("TUNIMQTTManager", "onMessage", "ClientBean", "{\"taskId\":\"t1\"}");
        call("TUNIMQTTManager", "onMessage", "ClientBean", "{\"taskId\":\"t1\"}");
        assertEquals(1, success.size());
        assertEquals(2, fail.size());
    }

    /** Publishing before any connect, and connecting to an anonymous broker (no password), are answered. */
    @Test
    public void mqttPublishBeforeConnectAndAnAnonymousConnectAreAnswered() throws Exception {
        // Publishing with no connected client fails at once with an internal error.
        call("TUNIMQTTManager", "publish", "PublishBean", "{\"topic\":\"t\",\"message\":\"m\"}");
        assertEquals(TUNIPluginError.INTERNAL_ERROR.getCode(), failCode(0));

        int port;
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        // This connect carries no userName or password; its failure is the second, after the
        // publish, hence waiting until fail holds two entries.
        call("TUNIMQTTManager", "connect", "ConnectBean", "{\"taskId\":\"t2\",\"host\":\"127.0.0.1\",\"port\":" + port + ",\"clientId\":\"c2\"}");
        for (int i = 0; i < 100 && fail.size() < 2; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(TUNIPluginError.INTERNAL_ERROR.getCode(), failCode(1));
    }

    /** Stopping a recording that is not running (a repeated stop) answers that none is found. */
    @Test
    public void stoppingARecordingThatIsNotRunningFails() {
        // r9 was never started, so the stop has no recording to end.
        call("TUNIRecordingManager", "stop", "AudioRecordContext", "{\"contextId\":\"r9\"}");
        assertEquals(TUNIPluginError.INTERNAL_ERROR.getCode(), failCode(0));
    }

    @Test
    public void recordingIsWrittenToTheContainersTempFolderOnceTheMicrophoneIsAllowed() throws Exception {
        // The temp folder is set on the context's extra environment, and the recording file is
        // expected beneath it.
        context.getExtraEnv().setTempDir(java.nio.file.Files.createTempDirectory("rec").toString());
        call("TUNIRecordingManager", "start", "AudioStart", "{\"contextId\":\"r1\",\"format\":\"aac\"}");
        // Without RECORD_AUDIO granted, start fails with the no-permission code.
        assertEquals(TUNIPluginError.APP_NO_PERMISSION_ERROR.getCode(), failCode(0));

        // Granting through the application shadow lets the second start succeed; its tempFilePath
        // must lie under the temp folder, end with the asked .aac format and already exist.
        shadowOf(page.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        call("TUNIRecordingManager", "start", "AudioStart", "{\"contextId\":\"r1\",\"format\":\"aac\"}");
        String path = JSON.parseObject(success.get(0)).getJSONObject("data").getString("tempFilePath");
        assertTrue(path, path.startsWith(context.getExtraEnv().getTempDir()) && path.endsWith(".aac") && new File(path).exists());
        call("TUNIRecordingManager", "stop", "AudioRecordContext", "{\"contextId\":\"r1\"}");
        // Stop answers with the same path that start gave.
        assertEquals(path, JSON.parseObject(success.get(1)).getJSONObject("data").getString("tempFilePath"));
    }

    @Test
    public void imageInfoReadsAPicturesSizeAndAVideoMustExist() throws Exception {
        File png = new File(page.getCacheDir(), "p.png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(png)) {
            // Writes a real 40 by 30 PNG so getImageInfo reads its size from the file itself.
            android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        call("TUNIImagePickerManager", "getImageInfo", "GetImageInfoParams", "{\"src\":\"" + png.getPath() + "\"}");
        com.alibaba.fastjson.JSONObject info = JSON.parseObject(success.get(0)).getJSONObject("data");
        assertEquals(fail.toString(), 40, info.getIntValue("width"));
        assertEquals(30, info.getIntValue("height"));

        // none.mp4 is never created, so video info is refused as an invalid parameter.
        call("TUNIImagePickerManager", "getVideoInfo", "GetVideoInfoParams", "{\"src\":\"" + page.getCacheDir() + "/none.mp4\"}");
        assertEquals(TUNIPluginError.BASEKIT_MEDIA_INFO_PARAMS_INVALID.getCode(), failCode(0));
    }

    /** A video's info gives its frame rate and its bitrate in kbit/s. */
    @Test
    public void videoInfoGivesTheFrameRateAndBitrate() throws Exception {
        File video = new File(page.getCacheDir(), "info.mp4");
        // 100 KiB of zeros: 102400 bytes × 8 = 819200 bits over the 2 s duration is 409600 bit/s,
        // and dividing by 1024 gives the expected bitrate of 400.
        java.nio.file.Files.write(video.toPath(), new byte[100 * 1024]);
        android.media.MediaFormat format = android.media.MediaFormat.createVideoFormat("video/avc", 640, 480);
        // The expected fps of 30 comes from this frame-rate key on the track.
        format.setInteger("frame-rate", 30);
        format.setLong("durationUs", 2_000_000L);
        DataSource source = DataSource.toDataSource(video.getPath());
        org.robolectric.shadows.ShadowMediaExtractor.addTrack(source, format, new byte[0]);
        // The retriever reports 2000 ms, the same length as the track's durationUs.
        ShadowMediaMetadataRetriever.addMetadata(source, android.media.MediaMetadataRetriever.METADATA_KEY_DURATION, "2000");

        call("TUNIImagePickerManager", "getVideoInfo", "GetVideoInfoParams", "{\"src\":\"" + video.getPath() + "\"}");
        com.alibaba.fastjson.JSONObject info = JSON.parseObject(success.get(0)).getJSONObject("data");
        assertEquals(fail.toString(), 30f, info.getFloatValue("fps"), 0.01f);
        assertEquals(400f, info.getFloatValue("bitrate"), 0.01f);
    }

    /** A video whose sound track comes first still gives the size of its picture. */
    @Test
    public void videoInfoReadsTheVideoTrackWhenTheSoundComesFirst() throws Exception {
        File video = new File(page.getCacheDir(), "sound-first.mp4");
        java.nio.file.Files.write(video.toPath(), new byte[1024]);
        DataSource source = DataSource.toDataSource(video.getPath());
        // The audio track is added first, so the sound is track 0 and the picture size must come
        // from the video track at index 1.
        org.robolectric.shadows.ShadowMediaExtractor.addTrack(source, android.media.MediaFormat.createAudioFormat("audio/mp4a-latm", 44100, 2), new byte[0]);
        org.robolectric.shadows.ShadowMediaExtractor.addTrack(source, android.media.MediaFormat.createVideoFormat("video/avc", 640, 480), new byte[0]);

        call("TUNIImagePickerManager", "getVideoInfo", "GetVideoInfoParams", "{\"src\":\"" + video.getPath() + "\"}");
        com.alibaba.fastjson.JSONObject info = JSON.parseObject(success.get(0)).getJSONObject("data");
        assertEquals(fail.toString(), 640, info.getIntValue("width"));
        assertEquals(480, info.getIntValue("height"));
    }

    /** A picture's address that the server refuses fails the image info call. */
    @Test
    public void imageInfoOfAPictureTheServerRefusesFails() throws Exception {
        com.sun.net.httpserver.HttpServer server = com.sun.net.httpserver.HttpServer.create(new java.net.InetSocketAddress(java.net.InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            // Every path answers 404; -1 means the response has no body.
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        server.start();
        try {
            call("TUNIImagePickerManager", "getImageInfo", "GetImageInfoParams", "{\"src\":\"http://127.0.0.1:" + server.getAddress().getPort() + "/gone.png\"}");
            // The remote fetch answers asynchronously, so the test waits for one answer.
            awaitAnswers(1);
            assertEquals(TUNIPluginError.BASEKIT_MEDIA_INFO_PARSE_ERROR.getCode(), failCode(0));
        } finally {
            server.stop(0);
        }
    }

    private void awaitAnswers(int n) throws InterruptedException {
        // Up to 300 rounds of 10 ms (about 3 s) until n answers have arrived across both lists;
        // when time runs out it returns without failing and leaves that to the assertions.
        for (int i = 0; i < 300 && success.size() + fail.size() < n; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Thumbnails spread over the video are written into the video's own folder, which clearing removes. */
    @Test
    public void videoThumbnailsAreWrittenAndCleared() throws Exception {
        File video = new File(page.getCacheDir(), "clip.mp4");
        assertTrue(video.createNewFile());
        // The context's cache directory is set to the page's cache directory, with a trailing
        // slash.
        context.getExtraEnv().setCacheDir(page.getCacheDir() + "/");
        DataSource source = DataSource.toDataSource(video.getPath());
        ShadowMediaMetadataRetriever.addMetadata(source, android.media.MediaMetadataRetriever.METADATA_KEY_DURATION, "3000");
        // Adds frames at 0, 1 and 2 s, one for each of the three thumbnails asked for between 0
        // and 3000 ms.
        for (long us = 0; us < 3_000_000; us += 1_000_000) {
            ShadowMediaMetadataRetriever.addFrame(source, us, android.graphics.Bitmap.createBitmap(64, 48, android.graphics.Bitmap.Config.ARGB_8888));
        }

        // Asks for three thumbnails of 32 by 24, half the 64 by 48 frame size, over 0 to 3000 ms.
        call("TUNICommonMediaManager", "fetchVideoThumbnails", "VideoThumbnailsBean",
                "{\"filePath\":\"" + video.getPath() + "\",\"startTime\":0,\"endTime\":3000,\"thumbnailCount\":3,\"thumbnailWidth\":32,\"thumbnailHeight\":24}");
        awaitAnswers(1);
        List<String> paths = JSON.parseObject(success.get(0)).getJSONObject("data").getJSONArray("thumbnailsPath").toJavaList(String.class);
        assertEquals(fail.toString(), 3, paths.size());
        assertTrue(new File(paths.get(2)).isFile());

        // Clearing takes only the video's file name; afterwards the folder that held the first
        // thumbnail is gone.
        call("TUNICommonMediaManager", "clearVideoThumbnails", "ClearVideoThumbnailsBean", "{\"videoName\":\"clip.mp4\"}");
        assertFalse(new File(paths.get(0)).getParentFile().exists());
    }

    /** A clip is handed to LiTr's transformer; its codecs don't run here, so its error reaches the page. */
    @Test
    public void aClipGoesToTheTranscoderWhoseErrorReachesThePage() throws Exception {
        File video = new File(page.getCacheDir(), "source.mp4");
        assertTrue(video.createNewFile());
        context.getExtraEnv().setCacheDir(page.getCacheDir() + "/");
        DataSource source = DataSource.toDataSource(video.getPath());
        ShadowMediaMetadataRetriever.addMetadata(source, android.media.MediaMetadataRetriever.METADATA_KEY_DURATION, "3000");
        // Only retriever metadata is seeded here, with no extractor track.
        ShadowMediaMetadataRetriever.addMetadata(source, android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "1280");
        ShadowMediaMetadataRetriever.addMetadata(source, android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "720");

        // A 0 to 2000 ms clip at level 1; the page gets no success, only a failure whose text
        // contains "transcoding error".
        call("TUNICommonMediaManager", "clipVideo", "VideoClipBean",
                "{\"filePath\":\"" + video.getPath() + "\",\"startTime\":0,\"endTime\":2000,\"level\":1}");
        awaitAnswers(1);
        assertEquals(0, success.size());
        assertTrue(fail.toString(), fail.get(0).contains("transcoding error"));
    }

    /** A clip gives back the id the transcoder runs it under, which its cancelling takes. */
    @Test
    public void aClipGivesBackTheIdItsTranscodingRunsUnder() throws Exception {
        File video = new File(page.getCacheDir(), "track.mp4");
        assertTrue(video.createNewFile());
        DataSource source = DataSource.toDataSource(video.getPath());
        ShadowMediaMetadataRetriever.addMetadata(source, android.media.MediaMetadataRetriever.METADATA_KEY_DURATION, "3000");
        ShadowMediaMetadataRetriever.addMetadata(source, android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "1280");
        ShadowMediaMetadataRetriever.addMetadata(source, android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "720");
        // Unlike the previous test, a 1280 by 720 video track is registered for the source built
        // from the page and the parsed path.
        org.robolectric.shadows.ShadowMediaExtractor.addTrack(DataSource.toDataSource(page, Uri.parse(video.getPath())),
                android.media.MediaFormat.createVideoFormat("video/avc", 1280, 720), new byte[0]);
        // Registers block counts for the data directory so a free-space query there gets an
        // answer.
        org.robolectric.shadows.ShadowStatFs.registerStats(android.os.Environment.getDataDirectory(), 1000, 1000, 1000);
        // The bean is filled directly, and startTime keeps its default.
        com.calverex.smart.plugin.tunicommonmediamanager.bean.VideoClipBean clip = new com.calverex.smart.plugin.tunicommonmediamanager.bean.VideoClipBean();
        clip.filePath = video.getPath();
        clip.endTime = 2000;
        clip.level = 1;

        // its codecs don't run here, so the transcoder's error names the clip's id
        String id = new com.calverex.smart.plugin.tunicommonmediamanager.transcoding.MediaTranscodingWrapper(page).clipVideo(page,
                video.getPath(), page.getCacheDir() + "/clip_video", clip, (path, size) -> kotlin.Unit.INSTANCE, (message, code) -> {
                    // The Kotlin callbacks must return Unit; the message goes into fail so
                    // awaitAnswers sees it.
                    fail.add(message);
                    return kotlin.Unit.INSTANCE;
                });
        awaitAnswers(1);
        // The id returned at once must appear in the later error message, which ties the failure
        // to this clip.
        assertTrue(fail.toString(), id != null && fail.get(0).contains(id));
    }

    /** The assistant keeps its chat history in the user's database: a stored message is listed until deleted. */
    @Test
    public void assistantHistoryKeepsAStoredMessageUntilItIsDeleted() throws Exception {
        // The home SDK is initialised with the application before any assistant call.
        com.calverex.smart.home.sdk.ThingHomeSdk.init(page.getApplication());
        // One worker thread issues each call, and get() blocks until the call has been made; the
        // answers are then awaited on the test thread while it idles the main looper.
        java.util.concurrent.ExecutorService bridge = java.util.concurrent.Executors.newSingleThreadExecutor();
        String ai = "com.calverex.smart.plugin.tuniaiassistantmanager.bean.";
        bridge.submit(() -> TUNIApiManager.call(context, "TUNIAIAssistantManager", "insertAIAssistantInfo",
                "{\"className\":\"" + ai + "InsertInfo\",\"data\":{\"requestId\":\"AIAssistant1\",\"source\":1,\"type\":\"TEXT_FINISH\",\"data\":\"hello\"}}",
                success::add, fail::add)).get();
        awaitAnswers(1);
        // primaryId from the insert's answer identifies the stored message for the delete and the
        // lookup below.
        long id = JSON.parseObject(success.get(0)).getJSONObject("data").getLongValue("primaryId");
        bridge.submit(() -> TUNIApiManager.call(context, "TUNIAIAssistantManager", "getAIAssistantHistory",
                "{\"className\":\"" + ai + "HistoryReq\",\"data\":{\"size\":10}}", success::add, fail::add)).get();
        awaitAnswers(2);
        // The history comes back as a string, so it is searched rather than parsed.
        String history = JSON.parseObject(success.get(1)).getJSONObject("data").getString("data");
        assertTrue(fail.toString(), history.contains("hello"));

        bridge.submit(() -> TUNIApiManager.call(context, "TUNIAIAssistantManager", "deleteAIAssistant",
                "{\"className\":\"" + ai + "DeleteReq\",\"data\":{\"primaryId\":" + id + "}}", success::add, fail::add)).get();
        awaitAnswers(3);
        bridge.submit(() -> TUNIApiManager.call(context, "TUNIAIAssistantManager", "getSingleAIAssistant",
                "{\"className\":\"" + ai + "SingleReq\",\"data\":{\"primaryId\":" + id + "}}", success::add, fail::add)).get();
        awaitAnswers(4);
        // Once the message is deleted, the single lookup answers with a null data field.
        assertEquals(fail.toString(), null, JSON.parseObject(success.get(3)).get("data"));
        bridge.shutdown();
    }

    /** A page asks for the history of one channel only. */
    @Test
    public void assistantGroupHistoryKeepsToTheAskedChannel() throws Exception {
        com.calverex.smart.home.sdk.ThingHomeSdk.init(page.getApplication());
        java.util.concurrent.ExecutorService bridge = java.util.concurrent.Executors.newSingleThreadExecutor();
        String ai = "com.calverex.smart.plugin.tuniaiassistantmanager.bean.";
        // Inserts one message on channel a and one on b, waiting for each answer before the next
        // starts.
        for (String channel : new String[]{"a", "b"}) {
            bridge.submit(() -> TUNIApiManager.call(context, "TUNIAIAssistantManager", "insertAIAssistantInfo",
                    "{\"className\":\"" + ai + "InsertInfo\",\"data\":{\"requestId\":\"AIAssistant" + channel + "\",\"source\":1,\"type\":\"TEXT_FINISH\",\"channel\":\"" + channel + "\"}}",
                    success::add, fail::add)).get();
            awaitAnswers(success.size() + 1);
        }
        bridge.submit(() -> TUNIApiManager.call(context, "TUNIAIAssistantManager", "getAIAssistantGroupHistory",
                "{\"className\":\"" + ai + "GroupHistoryReq\",\"data\":{\"size\":10,\"channels\":[\"b\"]}}", success::add, fail::add)).get();
        awaitAnswers(3);
        // Only channel b's message is counted, so size is 1 although two were stored.
        assertEquals(fail.toString(), 1, JSON.parseObject(success.get(2)).getJSONObject("data").getIntValue("size"));
        bridge.shutdown();
    }

    private static byte[] answer(String type, String nlg) throws Exception {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        // Encodes a protobuf message with the answer type in field 1 and the text in field 2; the
        // result becomes a channel message's data.
        com.google.protobuf.CodedOutputStream o = com.google.protobuf.CodedOutputStream.newInstance(out);
        o.writeString(1, type);
        o.writeString(2, nlg);
        o.flush();
        return out.toByteArray();
    }

    /** A message goes out on the cloud's channel; the answer's first piece reaches the page as the text so far, its end is stored whole. */
    @Test
    public void assistantSendsOnTheChannelAndKeepsTheAnswer() throws Exception {
        com.calverex.smart.home.sdk.ThingHomeSdk.init(page.getApplication());
        List<Object> events = new ArrayList<>();
        com.calverex.android.eventbus.ThingLiveBus.with(String.valueOf(context.hashCode())).observeForever(events::add);
        java.util.concurrent.ExecutorService bridge = java.util.concurrent.Executors.newSingleThreadExecutor();
        String ai = "com.calverex.smart.plugin.tuniaiassistantmanager.bean.";
        // createAIAssistant is called with an empty parameter string before anything is sent.
        bridge.submit(() -> TUNIApiManager.call(context, "TUNIAIAssistantManager", "createAIAssistant", "", success::add, fail::add)).get();
        bridge.submit(() -> TUNIApiManager.call(context, "TUNIAIAssistantManager", "sendAIAssistant",
                "{\"className\":\"" + ai + "SendReq\",\"data\":{\"type\":\"text\",\"block\":\"hi\"}}", success::add, fail::add)).get();
        awaitAnswers(2);
        com.alibaba.fastjson.JSONObject sent = JSON.parseObject(success.get(1)).getJSONObject("data");
        // The send answer's code is the string 200, and its requestId is reused below so the
        // replies match this message.
        assertEquals(fail.toString(), "200", sent.getString("code"));

        // Two pieces: TEXT_MID carrying Hel, then TEXT_FINISH carrying lo.
        for (String[] part : new String[][]{{"TEXT_MID", "Hel"}, {"TEXT_FINISH", "lo"}}) {
            com.calverex.smart.ws.channel.api.bean.WSChannelMessage m = new com.calverex.smart.ws.channel.api.bean.WSChannelMessage();
            m.setRequestId(sent.getString("requestId"));
            m.setHomeId(com.calverex.smart.plugin.tuniaiassistantmanager.helper.Utils.getCurrentHomeId());
            m.setCode("200");
            m.setData(answer(part[0], part[1]));
            // Each piece is delivered on the worker thread, then the main looper is idled so its
            // event is posted before the next piece.
            bridge.submit(() -> com.calverex.smart.ws.channel.WSChannelServiceImpl.channel().deliver(m)).get();
            shadowOf(Looper.getMainLooper()).idle();
        }
        List<String> texts = new ArrayList<>();
        for (Object e : events) {
            Object data = ((com.calverex.android.universal.base.TUNIEvent<?>) e).data;
            if (data instanceof com.calverex.smart.plugin.tuniaiassistantmanager.bean.ReceiveBean) {
                com.alibaba.fastjson.JSONObject d = JSON.parseObject(((com.calverex.smart.plugin.tuniaiassistantmanager.bean.ReceiveBean) data).data).getJSONObject("data");
                texts.add(d.getString("type") + ":" + d.getString("nlg"));
            }
        }
        // The first piece reaches the page as TEXT_START even though it arrived as TEXT_MID, and
        // the finish carries the joined Hello, not just its own piece.
        assertEquals(java.util.Arrays.asList("TEXT_START:Hel", "TEXT_FINISH:Hello"), texts);

        bridge.submit(() -> TUNIApiManager.call(context, "TUNIAIAssistantManager", "getAIAssistantHistory",
                "{\"className\":\"" + ai + "HistoryReq\",\"data\":{\"size\":10}}", success::add, fail::add)).get();
        awaitAnswers(3);
        // The stored history holds the joined text, not the separate pieces.
        assertTrue(JSON.parseObject(success.get(2)).getJSONObject("data").getString("data").contains("Hello"));
        // the web socket plugin sees the channel connected
        call("TUNIWebSocketManager", "getWebSocketStatus", null, null);
        // status 2 is what the web socket plugin reports while the assistant's channel is
        // connected.
        assertEquals(2, JSON.parseObject(success.get(3)).getJSONObject("data").getIntValue("status"));
        bridge.shutdown();
    }

    /** A message whose options are not JSON is answered as failed. */
    @Test
    public void assistantSendWithOptionsThatAreNotJsonFails() throws Exception {
        com.calverex.smart.home.sdk.ThingHomeSdk.init(page.getApplication());
        java.util.concurrent.ExecutorService bridge = java.util.concurrent.Executors.newSingleThreadExecutor();
        bridge.submit(() -> TUNIApiManager.call(context, "TUNIAIAssistantManager", "sendAIAssistant",
                "{\"className\":\"com.calverex.smart.plugin.tuniaiassistantmanager.bean.SendReq\",\"data\":{\"type\":\"text\",\"block\":\"hi\",\"options\":\"channel=app\"}}",
                success::add, fail::add)).get();
        awaitAnswers(1);
        assertEquals(success.toString(), 1, fail.size());
        // Exactly one failure, carrying the AI web socket error code.
        assertEquals(TUNIPluginError.BizKIT_AI_WS_ERROR.getCode(), failCode(0));
        bridge.shutdown();
    }

    /** The AI chat is turned on and off through the voice assistant's service, which then shows it or the classic one. */
    @Test
    public void assistantIsTurnedOnAndOffForTheUser() {
        call("TUNIAIAssistantManager", "getSpeechDisplayType", null, null);
        // Before enabling, the display type lookup fails with the assistant error as failure 0;
        // enable and disable then take successes 0 and 2, so the two lookups are successes 1 and
        // 3.
        assertEquals(TUNIPluginError.BizKIT_AI_ASSISTANT_ERROR.getCode(), failCode(0));
        call("TUNIAIAssistantManager", "enableAIAssistant", null, null);
        call("TUNIAIAssistantManager", "getSpeechDisplayType", null, null);
        assertEquals(2, JSON.parseObject(success.get(1)).getJSONObject("data").getIntValue("type"));
        call("TUNIAIAssistantManager", "disableAIAssistant", null, null);
        call("TUNIAIAssistantManager", "getSpeechDisplayType", null, null);
        assertEquals(1, JSON.parseObject(success.get(3)).getJSONObject("data").getIntValue("type"));
    }
}

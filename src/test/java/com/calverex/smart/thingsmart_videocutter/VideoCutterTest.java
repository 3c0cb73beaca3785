/*
 * Tests the video cutter screen under Robolectric, with media supplied through shadows. Each test
 * sets a default time zone, starts the SDK, wrapper and Fresco, and gives
 * ShadowMediaMetadataRetriever a 40 s duration for a file path. The cutter takes its video list as
 * JSON in videoListJson with a 30 s maximum clip. The first test enters through the videocutter
 * route, the other two build the activity directly; handles move by touch events and the range is
 * read from the times text.
 */
package com.calverex.smart.thingsmart_videocutter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.utils.FrescoManager;
import com.calverex.smart.wrapper.api.ThingWrapper;
import com.facebook.soloader.SoLoader;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.time.Duration;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class VideoCutterTest {

    /**
     * The default zone found at construction is restored after each test, since the tests change
     * the process-wide default.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
    }

    @Test
    public void videocutterRouteOffersTheLongestClipAndADraggedHandleShortensIt() throws Exception {
        // UTC has a zero offset, so the zone cannot shift the times text.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        Application app = RuntimeEnvironment.getApplication();
        SoLoader.setInTestMode();
        ThingHomeSdk.init(app);
        ThingWrapper.init(app, (code, builder) -> { }, name -> { });
        FrescoManager.initFresco(app);
        String video = app.getFilesDir() + "/clip.mp4";
        DataSource source = DataSource.toDataSource(video);
        // 40000 ms is the video length; with a 30 s maximum, the first clip offered is the first
        // 30 s.
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, "40000");
        // One frame every 3000 ms from 0 to 39000, fourteen in all. addFrame takes microseconds,
        // hence the factor of 1000.
        for (long ms = 0; ms < 40000; ms += 3000) {
            ShadowMediaMetadataRetriever.addFrame(source, ms * 1000, Bitmap.createBitmap(120, 96, Bitmap.Config.ARGB_8888));
        }
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();

        Bundle params = new Bundle();
        params.putString("videoListJson", new JSONArray().put(new JSONObject()
                .put("videoUri", video).put("maxClipDuration", 30)).toString());
        // Request code 7 makes the route start the cutter for a result, which is why the intent is
        // read from getNextStartedActivityForResult.
        UrlRouter.execute(UrlRouter.makeBuilder(host, "videocutter", params, 7));
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(host).getNextStartedActivityForResult().intent;
        // The cutter is built from the very intent the route started.
        VideoCutterActivity cutter = Robolectric.buildActivity(VideoCutterActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        TextView times = cutter.findViewById(R.id.toast_msg_tv);
        assertEquals("00:00 - 00:30", times.getText().toString());

        View strip = cutter.findViewById(R.id.clipContainer);
        View rightHandle = cutter.findViewById(R.id.ll_frame_right);
        // The strip spans the 30 s clip, so releasing the right handle at half its width ends the
        // clip at 0.5 × 30 = 15 s.
        float middle = strip.getWidth() / 2f;
        long now = SystemClock.uptimeMillis();
        rightHandle.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, middle, 5, 0));
        rightHandle.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, middle, 5, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("00:00 - 00:15", times.getText().toString());
        cutter.finish();
    }

    /** A 40 s video with a frame each second and a key frame every third second. */
    @Implements(MediaExtractor.class)
    public static class ShadowKeyFrameVideo {
        /**
         * -1 means no track is selected; readSampleData then returns -1, as at the end of the
         * stream.
         */
        private int track = -1;
        private int second;

        @Implementation protected void setDataSource(String path) { }
        @Implementation protected int getTrackCount() { return 1; }
        @Implementation protected MediaFormat getTrackFormat(int index) {
            MediaFormat format = MediaFormat.createVideoFormat("video/avc", 120, 96);
            format.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, 16);
            return format;
        }
        @Implementation protected void selectTrack(int index) { track = index; }
        @Implementation protected void unselectTrack(int index) { track = -1; }
        /**
         * Seeks to the key frame at or before the time: it clamps to 0 to 39 whole seconds, then
         * rounds down to a multiple of 3. So 4 500 000 µs gives 4 s and then 3.
         */
        @Implementation protected void seekTo(long timeUs, int mode) { second = (int) Math.min(39, Math.max(0, timeUs) / 1_000_000) / 3 * 3; }
        /**
         * Each sample is one byte holding its second, so the exported file shows which seconds it
         * contains.
         */
        @Implementation protected int readSampleData(ByteBuffer buffer, int offset) {
            if (track < 0 || second >= 40) return -1;
            buffer.put(offset, (byte) second);
            return 1;
        }
        @Implementation protected long getSampleTime() { return second < 40 ? second * 1_000_000L : -1; }
        /**
         * Seconds divisible by 3 are sync frames, matching where seekTo lands.
         */
        @Implementation protected int getSampleFlags() { return second % 3 == 0 ? MediaExtractor.SAMPLE_FLAG_SYNC : 0; }
        @Implementation protected boolean advance() { return ++second < 40; }
    }

    /** A clip whose start falls between key frames begins at the key frame before it, so its first frame can be shown. */
    @Test
    @Config(shadows = ShadowKeyFrameVideo.class)
    public void aClipStartingBetweenKeyFramesBeginsAtTheKeyFrameBeforeIt() throws Exception {
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        Application app = RuntimeEnvironment.getApplication();
        SoLoader.setInTestMode();
        ThingHomeSdk.init(app);
        ThingWrapper.init(app, (code, builder) -> { }, name -> { });
        FrescoManager.initFresco(app);
        String video = app.getFilesDir() + "/clip.mp4";
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(video), MediaMetadataRetriever.METADATA_KEY_DURATION, "40000");
        Intent intent = new Intent(app, VideoCutterActivity.class).putExtra("videoListJson",
                new JSONArray().put(new JSONObject().put("videoUri", video).put("maxClipDuration", 30)).toString());
        VideoCutterActivity cutter = Robolectric.buildActivity(VideoCutterActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        // the left handle dragged to 4.5 s of the 30 s strip
        View strip = cutter.findViewById(R.id.clipContainer);
        // The times text truncates, so 4.5 s shows as 00:04.
        float at = strip.getWidth() * 0.15f;
        long now = SystemClock.uptimeMillis();
        View leftHandle = cutter.findViewById(R.id.ll_frame_left);
        leftHandle.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at, 5, 0));
        leftHandle.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, at, 5, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("00:04 - 00:30", ((TextView) cutter.findViewById(R.id.toast_msg_tv)).getText().toString());

        // Next starts the export. The loop waits up to 100 rounds of 100 ms looper time plus 20 ms
        // real sleep for the activity to finish.
        cutter.findViewById(R.id.tv_next).performClick();
        for (int i = 0; i < 100 && !cutter.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        // The result carries the video list again, with its first videoUri now the exported clip's
        // path.
        String clip = new JSONArray(shadowOf(cutter).getResultIntent().getStringExtra("videoListJson")).getJSONObject(0).getString("videoUri");
        byte[] frames = Files.readAllBytes(new File(clip).toPath());
        // The first byte is 3: the clip starts at the key frame at 3 s, the last one before 4.5 s.
        assertEquals(3, frames[0]);
        // 28 bytes is one sample for every second from 3 through 30.
        assertEquals(28, frames.length);
    }

    @Test
    public void clipTimesCountFromZeroInAHalfHourZone() throws Exception {
        // Kolkata is 5 h 30 min ahead of UTC, so reading zero as a time of day in this zone would
        // put 30 in the minutes. The expected 00:00 - 00:30 holds only if the clip times count
        // from zero.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        Application app = RuntimeEnvironment.getApplication();
        SoLoader.setInTestMode();
        ThingHomeSdk.init(app);
        ThingWrapper.init(app, (code, builder) -> { }, name -> { });
        FrescoManager.initFresco(app);
        String video = app.getFilesDir() + "/clip.mp4";
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(video), MediaMetadataRetriever.METADATA_KEY_DURATION, "40000");
        Intent intent = new Intent(app, VideoCutterActivity.class).putExtra("videoListJson",
                new JSONArray().put(new JSONObject().put("videoUri", video).put("maxClipDuration", 30)).toString());
        VideoCutterActivity cutter = Robolectric.buildActivity(VideoCutterActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("00:00 - 00:30", ((TextView) cutter.findViewById(R.id.toast_msg_tv)).getText().toString());
        cutter.finish();
    }
}

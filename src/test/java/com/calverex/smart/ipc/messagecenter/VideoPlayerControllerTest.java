/*
 * Exercises VideoPlayerController's progress handling directly, with a listener that records each
 * progress report as "state progress". Values past the maximum or below zero are clamped, and
 * times in milliseconds are shown as minutes:seconds. Between onStartTrackingTouch and
 * onStopTrackingTouch, playback updates leave the thumb where it is, and the seek is reported on
 * release.
 */
package com.calverex.smart.ipc.messagecenter;

import static org.junit.Assert.assertEquals;

import android.widget.SeekBar;
import android.widget.TextView;

import com.calverex.smart.ipc.camera.ui.R;
import com.calverex.smart.ipc.messagecenter.videoplayer.VideoPlayerController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayerControllerTest {

    @Test
    public void messageVideoControlsClampProgressHoldWhileDraggingAndReportTheSeek() {
        VideoPlayerController controls = new VideoPlayerController(RuntimeEnvironment.getApplication());
        SeekBar bar = controls.findViewById(R.id.media_controller_progress);
        List<String> heard = new ArrayList<>();
        // Only onProgress records anything; onPlay and onPageChange are left empty.
        controls.setMediaControl(new VideoPlayerController.MediaPlayerControlImpl() {
            public void onProgress(VideoPlayerController.VideoProgressState state, int progress) {
                heard.add(state + " " + progress);
            }

            public void onPlay() {
            }

            public void onPageChange() {
            }
        });

        controls.setProgressMax(60);
        // 75 is above the maximum of 60 and is clamped to 60; the secondary value -3 is shown as
        // 0.
        controls.setProgressBar(75, -3);
        assertEquals(60, bar.getProgress());
        assertEquals(0, bar.getSecondaryProgress());
        // 61500 ms is 61.5 s, shown as 01:01 in whole seconds; 0 ms is shown as 00:00.
        controls.setPlayProgressTxt(61500, 0);
        assertEquals("01:01", ((TextView) controls.findViewById(R.id.start_time)).getText().toString());
        assertEquals("00:00", ((TextView) controls.findViewById(R.id.end_time)).getText().toString());

        controls.onStartTrackingTouch(bar);
        // This is called on the controller directly, so the bar itself stays at 60.
        controls.onProgressChanged(bar, 20, true);
        // This update arrives during the drag, so the bar ignores it.
        controls.setProgressBar(30, 30);
        assertEquals("playback does not pull the thumb while the user drags", 60, bar.getProgress());
        controls.onStopTrackingTouch(bar);
        // On release the bar is still at its maximum of 60, and the END report carries 0.
        assertEquals("a release at the end seeks to the start", "[START 0, SLIDING 20, END 0]", heard.toString());
    }
}

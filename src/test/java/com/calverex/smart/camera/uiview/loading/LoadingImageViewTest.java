package com.calverex.smart.camera.uiview.loading;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.calverex.smart.ipc.camera.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The video overlay of a camera shows loading, an error without retry, or nothing once the
 * stream plays.
 */
@RunWith(RobolectricTestRunner.class)
public class LoadingImageViewTest {

    @Test
    public void overlayFollowsTheStreamState() {
        LoadingImageView overlay = new LoadingImageView(RuntimeEnvironment.getApplication());
        overlay.setState(LoadingImageView.ERROR_NO_RETRY, "Device offline");
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertEquals("Device offline", ((TextView) overlay.findViewById(R.id.tv_loading_err)).getText().toString());
        assertEquals(View.GONE, overlay.findViewById(R.id.tv_error).getVisibility());
        overlay.setState(LoadingImageView.STOP_LOADING, null);
        assertEquals(View.GONE, overlay.getVisibility());
    }

    /** A stream error that can be retried, after one that could not, offers the retry again. */
    @Test
    public void aRetriableErrorAfterOneWithoutRetryShowsTheRetryButton() {
        LoadingImageView overlay = new LoadingImageView(RuntimeEnvironment.getApplication());
        overlay.setState(LoadingImageView.ERROR_NO_RETRY, "Device offline");
        overlay.setState(LoadingImageView.ERROR, "Stream failed");
        assertEquals("Stream failed", ((TextView) overlay.findViewById(R.id.tv_loading_err)).getText().toString());
        assertEquals(View.VISIBLE, overlay.findViewById(R.id.tv_error).getVisibility());
    }
}

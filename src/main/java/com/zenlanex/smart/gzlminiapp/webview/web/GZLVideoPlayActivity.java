/*
 * Shows a web video full screen by moving the view that GZLWebChromeClient stored in its static
 * videoView into this activity's card container. It finishes itself when that static is already
 * null on creation, and again when the close event sent from GZLWebChromeClient.onHideCustomView
 * arrives. Opening uses a fade-in set by the chrome client; finish plays the matching fade-out.
 */
package com.zenlanex.smart.gzlminiapp.webview.web;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;

import com.zenlanex.smart.gzlminiapp.R;
import com.zenlanex.smart.gzlminiapp.core.view.GZLBaseActivityZero;
import com.calverex.android.eventbus.ThingLiveBus;

/**
 * 普通小程序内的视频全屏播放Activity
 */
public class GZLVideoPlayActivity extends GZLBaseActivityZero {

    /**
     * 视频全屏播放时的母版
     */
    protected CardView layoutMain;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window feature must be requested before super.onCreate and before any content is
        // set.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // With no stored video there is nothing to show, so the activity closes immediately.
        if (GZLWebChromeClient.videoView == null) {
            finish();
            return;
        }
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.gzl_video_play_activity);
        setLayoutContainer((CardView) findViewById(R.id.gzl_video_container));
        // Observing with this activity as the owner ties the subscription to the activity's
        // lifecycle.
        ThingLiveBus.of(GZLWebChromeClient.GZLVideoCloseEvent.class).onVideoClose().observe(this, o -> finish());
        layoutMain = findViewById(R.id.gzl_video_container);
        ViewParent viewParent = GZLWebChromeClient.videoView.getParent();
        // A view can have only one parent, so it is detached from its old FrameLayout before being
        // added here; addView would throw otherwise.
        if (viewParent instanceof FrameLayout) {
            ((FrameLayout) viewParent).removeView(GZLWebChromeClient.videoView);
        }
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutMain.addView(GZLWebChromeClient.videoView, layoutParams);
    }

    @Override
    protected String getPageName() {
        return GZLVideoPlayActivity.class.getSimpleName();
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.gzl_video_fade_out);
    }
}

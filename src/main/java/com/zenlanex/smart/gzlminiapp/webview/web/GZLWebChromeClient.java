/*
 * Connects the WebView's full-screen video requests to the video activities through a static
 * videoView that the activity reads in onCreate. Showing stores the view and callback, then
 * launches the phone or pad activity. Hiding notifies the callback, sends a close event that
 * finishes the activity, and clears the static.
 */
package com.zenlanex.smart.gzlminiapp.webview.web;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebChromeClient;

import com.zenlanex.smart.gzlminiapp.R;
import com.zenlanex.smart.gzlminiapp.core.pad.GZLPadUtil;
import com.calverex.android.eventbus.ThingLiveBus;
import com.calverex.android.eventbus.ThingLiveData;

public class GZLWebChromeClient extends WebChromeClient {

    private GZLWebView webView;
    private CustomViewCallback videoCustomViewCallback;

    /**
     * Static, so it is shared by every instance of this client. It must be set before the activity
     * starts, because the activity reads it in onCreate.
     */
    public static View videoView;

    public GZLWebChromeClient(GZLWebView webView) {
        this.webView = webView;
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        super.onShowCustomView(view, callback);
        // If a custom view is already showing, this call hides it before showing the new view.
        if (videoCustomViewCallback != null) {
            videoCustomViewCallback.onCustomViewHidden();
            videoCustomViewCallback = null;
        }
        // The view is stored before the activity launches, so it is present when the activity's
        // onCreate runs.
        videoView = view;
        videoCustomViewCallback = callback;
        Activity activity = null;
        if (webView != null) {
            activity = webView.getActivity();
        }
        // With no activity, the view and callback are still stored, but nothing is launched.
        if (activity != null) {
            Intent intent;
            if (GZLPadUtil.showAsNormalPad()) {
                intent = new Intent(activity, GZLVideoPlayHDActivity.class);
            } else {
                intent = new Intent(activity, GZLVideoPlayActivity.class);
            }
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.gzl_video_fade_in, 0);
        }
    }

    @Override
    public void onHideCustomView() {
        super.onHideCustomView();
        // Only acts when a video is stored, so a second hide does nothing.
        if (videoView != null) {
            if (videoCustomViewCallback != null) {
                videoCustomViewCallback.onCustomViewHidden();
                videoCustomViewCallback = null;
            }
            ThingLiveBus.of(GZLVideoCloseEvent.class).onVideoClose().send(null);
            videoView = null;
        }
    }

    @Override
    public View getVideoLoadingProgressView() {
        return super.getVideoLoadingProgressView();
    }

    /**
     * Key type for the close channel on ThingLiveBus: onHideCustomView sends on it and the video
     * activity observes it.
     */
    public interface GZLVideoCloseEvent {
        ThingLiveData<Object> onVideoClose();
    }
}

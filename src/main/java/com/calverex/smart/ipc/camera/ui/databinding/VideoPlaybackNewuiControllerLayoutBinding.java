/*
 * Wraps the inflated video_playback_newui_controller_layout, whose root is a FrameLayout, so
 * callers get its timebar child as a typed field instead of looking it up themselves. Both inflate
 * overloads end in bind, which finds the single required child by id and throws at once if it is
 * absent.
 */
package com.calverex.smart.ipc.camera.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.camera.uiview.timerrulerview.TimebarView;
import com.calverex.smart.ipc.camera.ui.R;

/**
 * A view binding for rootView view and it's children
 * for root layout {@code video_playback_newui_controller_layout}
 */
public final class VideoPlaybackNewuiControllerLayoutBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final TimebarView cameraTimeBar;

    private VideoPlaybackNewuiControllerLayoutBinding(@NonNull FrameLayout rootView, @NonNull TimebarView cameraTimeBar) {
        this.rootView = rootView;
        this.cameraTimeBar = cameraTimeBar;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static VideoPlaybackNewuiControllerLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static VideoPlaybackNewuiControllerLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so the root gets layout params that suit it; attachment is
        // done separately below, and when attachToParent is true the parent must be non-null or
        // addView throws.
        View root = inflater.inflate(R.layout.video_playback_newui_controller_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static VideoPlaybackNewuiControllerLayoutBinding bind(@NonNull View rootView) {
        int id;
        // The labelled block lets a failed lookup jump straight to the error path while id still
        // holds the id that was not found, so the message names that view.
        missingId: {
            id = R.id.camera_time_bar;
            TimebarView cameraTimeBar = ViewBindings.findChildViewById(rootView, id);
            if (cameraTimeBar == null) {
                break missingId;
            }

            // The cast assumes the root is a FrameLayout; any other root type throws
            // ClassCastException here.
            return new VideoPlaybackNewuiControllerLayoutBinding((FrameLayout) rootView, cameraTimeBar);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // The message carries the full resource name from getResourceName, so a mismatched layout
        // is easy to trace.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

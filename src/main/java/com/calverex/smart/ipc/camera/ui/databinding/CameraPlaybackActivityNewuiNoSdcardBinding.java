/*
 * Binds the no-SD-card layout of the playback screen: a LinearLayout root with an icon image, a
 * content text and a title text. inflate builds the tree from the layout resource, and bind
 * resolves the three children by id. The root itself also fills playbackNoSdcard, so that field
 * and rootView hold the same view. A missing child stops binding with a NullPointerException that
 * names its id.
 */
package com.calverex.smart.ipc.camera.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.ipc.camera.ui.R;

public final class CameraPlaybackActivityNewuiNoSdcardBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView ivIcon;

    /**
     * Not looked up by id. bind assigns the cast root to it, so it is the same LinearLayout that
     * getRoot returns.
     */
    @NonNull
    public final LinearLayout playbackNoSdcard;

    @NonNull
    public final TextView tvContent;

    @NonNull
    public final TextView tvTitle;

    private CameraPlaybackActivityNewuiNoSdcardBinding(@NonNull LinearLayout rootView,
                                                       @NonNull ImageView ivIcon, @NonNull LinearLayout playbackNoSdcard,
                                                       @NonNull TextView tvContent, @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.ivIcon = ivIcon;
        this.playbackNoSdcard = playbackNoSdcard;
        this.tvContent = tvContent;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CameraPlaybackActivityNewuiNoSdcardBinding inflate(@NonNull LayoutInflater
            inflater) {
        // Detached inflate with no parent layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CameraPlaybackActivityNewuiNoSdcardBinding inflate(@NonNull LayoutInflater
            inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is false here so the returned view is the layout root. addView attaches it on
        // request and requires a non-null parent.
        View root = inflater.inflate(R.layout.camera_playback_activity_newui_no_sdcard, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CameraPlaybackActivityNewuiNoSdcardBinding bind(@NonNull View rootView) {
        // A missing view leaves the block with its id for the error message.
        int id;
        missingId: {
            id = R.id.iv_icon;
            ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivIcon == null) {
                break missingId;
            }

            // This cast sits between lookups. A missing iv_icon is reported first, but once
            // iv_icon is found, a root that is not a LinearLayout throws ClassCastException before
            // tv_content is checked.
            LinearLayout playbackNoSdcard = (LinearLayout) (rootView);
            id = R.id.tv_content;
            TextView tvContent = ViewBindings.findChildViewById(rootView, id);
            if (tvContent == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            return new CameraPlaybackActivityNewuiNoSdcardBinding((LinearLayout) rootView, ivIcon,
                    playbackNoSdcard, tvContent, tvTitle);
        }
        // id holds the last id tried; for example, it is tv_title when only the title is missing.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

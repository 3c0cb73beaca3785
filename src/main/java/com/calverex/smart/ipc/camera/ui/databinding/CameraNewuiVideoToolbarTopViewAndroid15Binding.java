/*
 * Wraps the video-screen toolbar layout in typed references. The inflate overloads turn the layout
 * resource into a view tree and hand its root to bind. bind looks up the title text, the toolbar
 * and the status-bar view by id and stores them, with the root, in final fields. The root also
 * fills mainContent, so that field and rootView point at the same LinearLayout. Callers place the
 * tree through getRoot and reach its children through the public fields; a missing child stops
 * binding with an exception that names its id.
 */
package com.calverex.smart.ipc.camera.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.ipc.camera.ui.R;

public final class CameraNewuiVideoToolbarTopViewAndroid15Binding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Same object as rootView, because bind assigns the cast root to both fields.
     */
    @NonNull
    public final LinearLayout mainContent;

    @NonNull
    public final TextView tbTitleView;

    @NonNull
    public final Toolbar toolbarTopView;

    @NonNull
    public final View vStatusBar;

    private CameraNewuiVideoToolbarTopViewAndroid15Binding(@NonNull LinearLayout rootView,
                                                           @NonNull LinearLayout mainContent, @NonNull TextView tbTitleView, @NonNull Toolbar toolbarTopView,
                                                           @NonNull View vStatusBar) {
        this.rootView = rootView;
        this.mainContent = mainContent;
        this.tbTitleView = tbTitleView;
        this.toolbarTopView = toolbarTopView;
        this.vStatusBar = vStatusBar;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CameraNewuiVideoToolbarTopViewAndroid15Binding inflate(@NonNull LayoutInflater
            inflater) {
        // Shorthand with no parent, so the root gets no layout params from a parent and stays
        // detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CameraNewuiVideoToolbarTopViewAndroid15Binding inflate(@NonNull LayoutInflater
            inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is always passed as false, so the parent only supplies layout params and the
        // returned view is the layout's own root. Attaching is done by hand below, and it throws a
        // NullPointerException in addView if attachToParent is true while parent is null.
        View root = inflater.inflate(R.layout.camera_newui_video_toolbar_top_view_android15, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CameraNewuiVideoToolbarTopViewAndroid15Binding bind(@NonNull View rootView) {
        // This cast runs before any id lookup, so a root that is not a LinearLayout fails with
        // ClassCastException instead of the missing-view message.
        LinearLayout mainContent = (LinearLayout) (rootView);
        // A missing view leaves the block with its id for the error message.
        int id;
        missingId: {
            id = R.id.tb_title_view;
            TextView tbTitleView = ViewBindings.findChildViewById(rootView, id);
            if (tbTitleView == null) {
                break missingId;
            }

            id = R.id.toolbar_top_view;
            Toolbar toolbarTopView = ViewBindings.findChildViewById(rootView, id);
            if (toolbarTopView == null) {
                break missingId;
            }

            id = R.id.v_status_bar;
            View vStatusBar = ViewBindings.findChildViewById(rootView, id);
            if (vStatusBar == null) {
                break missingId;
            }

            return new CameraNewuiVideoToolbarTopViewAndroid15Binding((LinearLayout) rootView, mainContent,
                    tbTitleView, toolbarTopView, vStatusBar);
        }
        // Reached only through break, with id holding the last id tried. For example, if
        // tb_title_view is found but toolbar_top_view is not, the message names toolbar_top_view
        // and v_status_bar is never searched.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

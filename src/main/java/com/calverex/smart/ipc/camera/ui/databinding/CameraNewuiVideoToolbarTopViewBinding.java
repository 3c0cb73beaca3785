/*
 * Binds the video-screen toolbar layout, which has no status-bar view. inflate creates the tree
 * from its layout resource, and bind resolves the title text and the toolbar by id into final
 * fields alongside the root. The FrameLayout root is stored twice, as rootView and as mainContent.
 * Lookups run in field order, and the first id that is not found ends binding with a
 * NullPointerException that names it.
 */
package com.calverex.smart.ipc.camera.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.ipc.camera.ui.R;

public final class CameraNewuiVideoToolbarTopViewBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final FrameLayout mainContent;

    @NonNull
    public final TextView tbTitleView;

    @NonNull
    public final Toolbar toolbarTopView;

    private CameraNewuiVideoToolbarTopViewBinding(@NonNull FrameLayout rootView,
                                                  @NonNull FrameLayout mainContent, @NonNull TextView tbTitleView,
                                                  @NonNull Toolbar toolbarTopView) {
        this.rootView = rootView;
        this.mainContent = mainContent;
        this.tbTitleView = tbTitleView;
        this.toolbarTopView = toolbarTopView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CameraNewuiVideoToolbarTopViewBinding inflate(@NonNull LayoutInflater inflater) {
        // Parentless shorthand: the root is built without parent layout params and is not
        // attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CameraNewuiVideoToolbarTopViewBinding inflate(@NonNull LayoutInflater inflater,
                                                                @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is passed as false so the parent only lends layout params, and the explicit
        // addView keeps the returned root equal to the inflated FrameLayout. If attachToParent is
        // true and parent is null, the call fails in addView.
        View root = inflater.inflate(R.layout.camera_newui_video_toolbar_top_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CameraNewuiVideoToolbarTopViewBinding bind(@NonNull View rootView) {
        // Cast up front, so a root of any other type throws ClassCastException before either
        // lookup runs.
        FrameLayout mainContent = (FrameLayout) (rootView);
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

            return new CameraNewuiVideoToolbarTopViewBinding((FrameLayout) rootView, mainContent,
                    tbTitleView, toolbarTopView);
        }
        // id still names the lookup that failed. A missing tb_title_view puts its name in the
        // message, and toolbar_top_view is never searched.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Binds the PTZ control layout: a RelativeLayout root holding three image views, a
 * LinearAnimLayout and a NewUIPTZControlView, each reached through a final field. inflate builds
 * the tree from its layout resource and passes the root to bind. bind looks the five children up
 * by id in declared order and constructs the binding once all of them are found. The first id with
 * no matching view makes bind throw a NullPointerException carrying that id's resource name, so a
 * partial binding is never returned.
 */
package com.calverex.smart.ipc.camera.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.camera.uiview.view.LinearAnimLayout;
import com.calverex.smart.camera.uiview.view.NewUIPTZControlView;
import com.calverex.smart.ipc.camera.ui.R;

public final class CameraPlatformPtzControlBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView controlEnlarge;

    @NonNull
    public final ImageView controlShrink;

    @NonNull
    public final ImageView platformAdd;

    /**
     * If the view with this id is of another class, the assignment in bind throws
     * ClassCastException and not the missing-view exception.
     */
    @NonNull
    public final LinearAnimLayout platformControl;

    @NonNull
    public final NewUIPTZControlView ptzControl;

    private CameraPlatformPtzControlBinding(@NonNull RelativeLayout rootView,
                                            @NonNull ImageView controlEnlarge, @NonNull ImageView controlShrink,
                                            @NonNull ImageView platformAdd, @NonNull LinearAnimLayout platformControl,
                                            @NonNull NewUIPTZControlView ptzControl) {
        this.rootView = rootView;
        this.controlEnlarge = controlEnlarge;
        this.controlShrink = controlShrink;
        this.platformAdd = platformAdd;
        this.platformControl = platformControl;
        this.ptzControl = ptzControl;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CameraPlatformPtzControlBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent, so the root stays detached and gets no parent layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CameraPlatformPtzControlBinding inflate(@NonNull LayoutInflater inflater,
                                                          @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false keeps the return value as the inflated RelativeLayout while still using
        // parent for layout params. If attachToParent is true and parent is null, the call throws
        // in addView.
        View root = inflater.inflate(R.layout.camera_platform_ptz_control, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CameraPlatformPtzControlBinding bind(@NonNull View rootView) {
        // A missing view leaves the block with its id for the error message.
        int id;
        missingId: {
            // Order of checks: control_enlarge, control_shrink, platform_add, platform_control and
            // then ptz_control. id always holds the id being tried when the block is left.
            id = R.id.control_enlarge;
            ImageView controlEnlarge = ViewBindings.findChildViewById(rootView, id);
            if (controlEnlarge == null) {
                break missingId;
            }

            id = R.id.control_shrink;
            ImageView controlShrink = ViewBindings.findChildViewById(rootView, id);
            if (controlShrink == null) {
                break missingId;
            }

            id = R.id.platform_add;
            ImageView platformAdd = ViewBindings.findChildViewById(rootView, id);
            if (platformAdd == null) {
                break missingId;
            }

            id = R.id.platform_control;
            LinearAnimLayout platformControl = ViewBindings.findChildViewById(rootView, id);
            if (platformControl == null) {
                break missingId;
            }

            id = R.id.ptz_control;
            NewUIPTZControlView ptzControl = ViewBindings.findChildViewById(rootView, id);
            if (ptzControl == null) {
                break missingId;
            }

            // Reached only after all five lookups succeed; the root is cast last.
            return new CameraPlatformPtzControlBinding((RelativeLayout) rootView, controlEnlarge,
                    controlShrink, platformAdd, platformControl, ptzControl);
        }
        // Example: with platform_add absent, the first two lookups succeed and the third breaks
        // out. The message then ends with the resource name of platform_add.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

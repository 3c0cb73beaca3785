/*
 * Binds the views of the camera_fragment_cloud_platform_control layout to typed final fields, so
 * callers reach them without repeated lookups. Either inflate overload inflates the layout and
 * passes its root to bind. bind finds each required child by id and hands all five to the private
 * constructor. bind can also be called on a view that is already inflated. An instance holds no
 * state beyond these references, so each new inflation needs a new binding.
 */
package com.calverex.smart.ipc.camera.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.camera.uiview.view.NewUIPTZControlView;
import com.calverex.smart.ipc.camera.ui.R;

/**
 * @Desc: 云台控制
 */
public final class CameraFragmentCloudPlatformControlBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView cloudPlatformAdd;

    @NonNull
    public final LinearLayout cloudPlatformControl;

    @NonNull
    public final ImageView cloudPlatformControlEnlarge;

    @NonNull
    public final ImageView cloudPlatformControlShrink;

    @NonNull
    public final NewUIPTZControlView ptzControl;

    /**
     * Private, so instances come only from bind, which has already checked that every argument was
     * found.
     */
    private CameraFragmentCloudPlatformControlBinding(@NonNull RelativeLayout rootView,
            @NonNull ImageView cloudPlatformAdd, @NonNull LinearLayout cloudPlatformControl,
            @NonNull ImageView cloudPlatformControlEnlarge,
            @NonNull ImageView cloudPlatformControlShrink, @NonNull NewUIPTZControlView ptzControl) {
        this.rootView = rootView;
        this.cloudPlatformAdd = cloudPlatformAdd;
        this.cloudPlatformControl = cloudPlatformControl;
        this.cloudPlatformControlEnlarge = cloudPlatformControlEnlarge;
        this.cloudPlatformControlShrink = cloudPlatformControlShrink;
        this.ptzControl = ptzControl;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CameraFragmentCloudPlatformControlBinding inflate(
            @NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root gets no parent-derived layout params and is not
        // attached anywhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CameraFragmentCloudPlatformControlBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Giving the inflater the parent with attachToRoot false lets it build layout params from
        // that parent while the add is left to the step below. If attachToParent is true and
        // parent is null, addView throws NullPointerException.
        View root = inflater.inflate(R.layout.camera_fragment_cloud_platform_control, parent,
                false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CameraFragmentCloudPlatformControlBinding bind(@NonNull View rootView) {
        int id;
        // Any failed lookup breaks out of this labeled block to the error path, with id still
        // holding the id that failed. Lookups run in field order, so only the first missing view
        // is reported.
        missingId:
        {
            id = R.id.cloud_platform_add;
            ImageView cloudPlatformAdd = ViewBindings.findChildViewById(rootView, id);
            if (cloudPlatformAdd == null) {
                break missingId;
            }

            id = R.id.cloud_platform_control;
            LinearLayout cloudPlatformControl = ViewBindings.findChildViewById(rootView, id);
            if (cloudPlatformControl == null) {
                break missingId;
            }

            id = R.id.cloud_platform_control_enlarge;
            ImageView cloudPlatformControlEnlarge = ViewBindings.findChildViewById(rootView, id);
            if (cloudPlatformControlEnlarge == null) {
                break missingId;
            }

            id = R.id.cloud_platform_control_shrink;
            ImageView cloudPlatformControlShrink = ViewBindings.findChildViewById(rootView, id);
            if (cloudPlatformControlShrink == null) {
                break missingId;
            }

            id = R.id.ptz_control;
            NewUIPTZControlView ptzControl = ViewBindings.findChildViewById(rootView, id);
            if (ptzControl == null) {
                break missingId;
            }

            // Reached only when all five lookups succeed. The cast throws ClassCastException if
            // the bound root is not a RelativeLayout.
            return new CameraFragmentCloudPlatformControlBinding((RelativeLayout) rootView,
                    cloudPlatformAdd, cloudPlatformControl, cloudPlatformControlEnlarge,
                    cloudPlatformControlShrink, ptzControl);
        }
        // getResourceName turns the integer id into its full package:type/entry name, so a missing
        // shrink image is reported by its cloud_platform_control_shrink name rather than a number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

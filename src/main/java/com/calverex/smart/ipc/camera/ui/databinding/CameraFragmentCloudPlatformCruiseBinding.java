/*
 * Binds the nine views of the camera_fragment_cloud_platform_cruise layout to typed final fields:
 * containers, text views and two SwitchButton instances. Both inflate overloads end in bind, which
 * finds each child by id in a fixed order and builds the binding only when every lookup succeeds.
 * Otherwise bind throws an exception that names the first missing id. The binding holds only these
 * view references and never changes them, so state such as switch positions lives in the views
 * themselves.
 */
package com.calverex.smart.ipc.camera.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.ipc.camera.ui.R;
import com.calverex.smart.uispecs.component.SwitchButton;

/**
 * @Desc: 巡航
 */
public final class CameraFragmentCloudPlatformCruiseBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final LinearLayout cruiseLl;

    @NonNull
    public final TextView cruiseModelSet;

    @NonNull
    public final LinearLayout cruisePanorama;

    @NonNull
    public final RelativeLayout cruiseRl;

    @NonNull
    public final SwitchButton cruiseSwitch;

    @NonNull
    public final LinearLayout cruiseTime;

    @NonNull
    public final TextView cruiseTimeSet;

    @NonNull
    public final RelativeLayout movingTrackRl;

    @NonNull
    public final SwitchButton movingTrackSwitch;

    /**
     * Private, so every instance comes from bind with all nine views already known to be non-null.
     */
    private CameraFragmentCloudPlatformCruiseBinding(@NonNull RelativeLayout rootView,
            @NonNull LinearLayout cruiseLl, @NonNull TextView cruiseModelSet,
            @NonNull LinearLayout cruisePanorama, @NonNull RelativeLayout cruiseRl,
            @NonNull SwitchButton cruiseSwitch, @NonNull LinearLayout cruiseTime,
            @NonNull TextView cruiseTimeSet, @NonNull RelativeLayout movingTrackRl,
            @NonNull SwitchButton movingTrackSwitch) {
        this.rootView = rootView;
        this.cruiseLl = cruiseLl;
        this.cruiseModelSet = cruiseModelSet;
        this.cruisePanorama = cruisePanorama;
        this.cruiseRl = cruiseRl;
        this.cruiseSwitch = cruiseSwitch;
        this.cruiseTime = cruiseTime;
        this.cruiseTimeSet = cruiseTimeSet;
        this.movingTrackRl = movingTrackRl;
        this.movingTrackSwitch = movingTrackSwitch;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CameraFragmentCloudPlatformCruiseBinding inflate(
            @NonNull LayoutInflater inflater) {
        // Equivalent to inflating with no parent: no parent-derived layout params and no
        // attachment.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CameraFragmentCloudPlatformCruiseBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent, if any, is passed only so the inflater can create matching layout params.
        // Attaching happens separately below, and throws NullPointerException when attachToParent
        // is true but parent is null.
        View root = inflater.inflate(R.layout.camera_fragment_cloud_platform_cruise, parent,
                false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CameraFragmentCloudPlatformCruiseBinding bind(@NonNull View rootView) {
        int id;
        // The labeled block gives all nine lookups one shared error exit. Each step stores its id
        // before searching, so at the break id names the view that failed.
        missingId:
        {
            // Order matters for the error message. If cruise_time and moving_track_switch were
            // both absent, cruise_time is checked first and is the one reported.
            id = R.id.cruise_ll;
            LinearLayout cruiseLl = ViewBindings.findChildViewById(rootView, id);
            if (cruiseLl == null) {
                break missingId;
            }

            id = R.id.cruise_model_set;
            TextView cruiseModelSet = ViewBindings.findChildViewById(rootView, id);
            if (cruiseModelSet == null) {
                break missingId;
            }

            id = R.id.cruise_panorama;
            LinearLayout cruisePanorama = ViewBindings.findChildViewById(rootView, id);
            if (cruisePanorama == null) {
                break missingId;
            }

            id = R.id.cruise_rl;
            RelativeLayout cruiseRl = ViewBindings.findChildViewById(rootView, id);
            if (cruiseRl == null) {
                break missingId;
            }

            id = R.id.cruise_switch;
            SwitchButton cruiseSwitch = ViewBindings.findChildViewById(rootView, id);
            if (cruiseSwitch == null) {
                break missingId;
            }

            id = R.id.cruise_time;
            LinearLayout cruiseTime = ViewBindings.findChildViewById(rootView, id);
            if (cruiseTime == null) {
                break missingId;
            }

            id = R.id.cruise_time_set;
            TextView cruiseTimeSet = ViewBindings.findChildViewById(rootView, id);
            if (cruiseTimeSet == null) {
                break missingId;
            }

            id = R.id.moving_track_rl;
            RelativeLayout movingTrackRl = ViewBindings.findChildViewById(rootView, id);
            if (movingTrackRl == null) {
                break missingId;
            }

            id = R.id.moving_track_switch;
            SwitchButton movingTrackSwitch = ViewBindings.findChildViewById(rootView, id);
            if (movingTrackSwitch == null) {
                break missingId;
            }

            // Runs only after all nine views are found. The cast throws ClassCastException if the
            // layout root is not a RelativeLayout, and that check comes after the lookups.
            return new CameraFragmentCloudPlatformCruiseBinding((RelativeLayout) rootView, cruiseLl,
                    cruiseModelSet, cruisePanorama, cruiseRl, cruiseSwitch, cruiseTime,
                    cruiseTimeSet, movingTrackRl, movingTrackSwitch);
        }
        // Builds a readable message from the resource entry name of the first missing id, then
        // throws NullPointerException to signal a layout that does not match this binding.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

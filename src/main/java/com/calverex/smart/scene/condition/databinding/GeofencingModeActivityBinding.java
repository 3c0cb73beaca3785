/*
 * Binds geofencing_mode_activity: a LinearLayout root with a toolbar, a RecyclerView and an
 * explanatory TextView. bind looks up the three views in that fixed order inside one labeled
 * block. The first lookup that returns null jumps out to a single throw naming that view. Only
 * when all three are found is the binding built, so every public field is set on any instance that
 * exists.
 */
package com.calverex.smart.scene.condition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.calverex.smart.widget.common.toolbar.ThingCommonToolbar;
import com.calverex.smart.scene.condition.R;

/** Binds geofencing_mode_activity: toolbar, rvGeofencingMode, tvGeofenceExplain. Every view is required. */
public final class GeofencingModeActivityBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final ThingCommonToolbar toolbar;
    @NonNull
    public final RecyclerView rvGeofencingMode;
    @NonNull
    public final TextView tvGeofenceExplain;

    private GeofencingModeActivityBinding(@NonNull LinearLayout rootView, @NonNull ThingCommonToolbar toolbar, @NonNull RecyclerView rvGeofencingMode, @NonNull TextView tvGeofenceExplain) {
        this.rootView = rootView;
        this.toolbar = toolbar;
        this.rvGeofencingMode = rvGeofencingMode;
        this.tvGeofenceExplain = tvGeofenceExplain;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static GeofencingModeActivityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static GeofencingModeActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params here, and attachment is decided by attachToParent
        // below.
        View root = inflater.inflate(R.layout.geofencing_mode_activity, parent, false);
        if (attachToParent) {
            // Calling with attachToParent true but no parent throws NullPointerException on this
            // line.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static GeofencingModeActivityBinding bind(@NonNull View rootView) {
        // The id holds whichever lookup ran last. For example, if both rv_geofencing_mode and
        // tv_geofence_explain are missing, the block breaks at the recycler view. Only
        // rv_geofencing_mode appears in the message, and the explain text is never checked.
        int id = 0;
        missingId: {
            id = R.id.toolbar;
            ThingCommonToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }
            id = R.id.rv_geofencing_mode;
            RecyclerView rvGeofencingMode = ViewBindings.findChildViewById(rootView, id);
            if (rvGeofencingMode == null) {
                break missingId;
            }
            id = R.id.tv_geofence_explain;
            TextView tvGeofenceExplain = ViewBindings.findChildViewById(rootView, id);
            if (tvGeofenceExplain == null) {
                break missingId;
            }
            // The cast requires a LinearLayout root, and any other root type throws
            // ClassCastException.
            return new GeofencingModeActivityBinding((LinearLayout) rootView, toolbar, rvGeofencingMode, tvGeofenceExplain);
        }
        // getResourceName turns the stored id into its name. The id is always one of the three
        // lookups, never the starting zero.
        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}

/*
 * Binds geofencing_mode_item, a single-cell row under a FrameLayout root. inflate builds the row
 * and then delegates to bind. bind finds cell_geofencing_mode once and stores it, or throws if the
 * cell is absent, so a returned binding always holds a non-null cell.
 */
package com.calverex.smart.scene.condition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.widget.FrameLayout;
import com.calverex.smart.widget.common.cell.ThingCommonCell;
import com.calverex.smart.scene.condition.R;

/** Binds geofencing_mode_item: cellGeofencingMode. Every view is required. */
public final class GeofencingModeItemBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;
    @NonNull
    public final ThingCommonCell cellGeofencingMode;

    private GeofencingModeItemBinding(@NonNull FrameLayout rootView, @NonNull ThingCommonCell cellGeofencingMode) {
        this.rootView = rootView;
        this.cellGeofencingMode = cellGeofencingMode;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static GeofencingModeItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static GeofencingModeItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false keeps this call from attaching. The parent's role here is limited to
        // layout params.
        View root = inflater.inflate(R.layout.geofencing_mode_item, parent, false);
        if (attachToParent) {
            // Attaching only when asked lets callers that attach the view themselves skip this
            // step. If asked with a null parent, this line throws NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static GeofencingModeItemBinding bind(@NonNull View rootView) {
        // This id is overwritten before the lookup, and the break keeps it, so the message names
        // the cell that could not be found.
        int id = 0;
        missingId: {
            id = R.id.cell_geofencing_mode;
            ThingCommonCell cellGeofencingMode = ViewBindings.findChildViewById(rootView, id);
            if (cellGeofencingMode == null) {
                break missingId;
            }
            return new GeofencingModeItemBinding((FrameLayout) rootView, cellGeofencingMode);
        }
        // Thrown only when the cell is missing under rootView. The message carries the resource
        // name rather than the raw number.
        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}

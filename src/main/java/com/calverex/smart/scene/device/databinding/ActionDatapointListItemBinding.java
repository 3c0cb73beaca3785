/*
 * Wraps the action_datapoint_list_item layout, a FrameLayout root with one ThingCommonCell, for
 * use as a list row. inflate produces the root view and hands it to bind. bind finds the cell by
 * ID, or throws a NullPointerException naming the missing resource if the cell is absent.
 */
package com.calverex.smart.scene.device.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.calverex.smart.scene.device.R;
import com.calverex.smart.widget.common.cell.ThingCommonCell;

/** Binds action_datapoint_list_item: cellDatapointList. Every view is required. */
public final class ActionDatapointListItemBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ThingCommonCell cellDatapointList;

    /**
     * Reached only from bind, after the cell lookup has succeeded.
     */
    private ActionDatapointListItemBinding(@NonNull FrameLayout rootView, @NonNull ThingCommonCell cellDatapointList) {
        this.rootView = rootView;
        this.cellDatapointList = cellDatapointList;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActionDatapointListItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActionDatapointListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // When a parent is given, it only supplies layout params here. The view is added to it
        // explicitly below when attachToParent is true, which requires parent to be non-null.
        View root = inflater.inflate(R.layout.action_datapoint_list_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActionDatapointListItemBinding bind(@NonNull View rootView) {
        int id;
        id = R.id.cell_datapoint_list;
        ThingCommonCell cellDatapointList = ViewBindings.findChildViewById(rootView, id);
        if (cellDatapointList == null) {
            return fail(rootView, id);
        }
        // The cast requires the layout's root to be a FrameLayout; any other root type throws
        // ClassCastException.
        return new ActionDatapointListItemBinding((FrameLayout) rootView, cellDatapointList);
    }

    private static ActionDatapointListItemBinding fail(View rootView, int id) {
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

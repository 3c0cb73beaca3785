/*
 * Inflates or wraps scene_dialog_fragment_offline_device_item, a FrameLayout holding one
 * ThingCommonCell with id thing_device_cell. Both inflate overloads route through bind, so
 * whichever entry point is used, a missing cell ends in NullPointerException and a present one
 * yields a binding with both fields set.
 */
package com.calverex.smart.scene.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.widget.FrameLayout;
import com.calverex.smart.widget.common.cell.ThingCommonCell;
import com.calverex.smart.scene.home.R;

/** Binds scene_dialog_fragment_offline_device_item: thingDeviceCell. Every view is required. */
public final class SceneDialogFragmentOfflineDeviceItemBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;
    @NonNull
    public final ThingCommonCell thingDeviceCell;

    private SceneDialogFragmentOfflineDeviceItemBinding(@NonNull FrameLayout rootView, @NonNull ThingCommonCell thingDeviceCell) {
        this.rootView = rootView;
        this.thingDeviceCell = thingDeviceCell;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SceneDialogFragmentOfflineDeviceItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SceneDialogFragmentOfflineDeviceItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation is always detached; when attachToParent is true, parent must be non-null
        // because the view is then added through parent.addView.
        View root = inflater.inflate(R.layout.scene_dialog_fragment_offline_device_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SceneDialogFragmentOfflineDeviceItemBinding bind(@NonNull View rootView) {
        int id = 0;
        missingId: {
            id = R.id.thing_device_cell;
            // The lookup covers views below rootView; a null here is the only way to reach the
            // throw after the block.
            ThingCommonCell thingDeviceCell = ViewBindings.findChildViewById(rootView, id);
            if (thingDeviceCell == null) {
                break missingId;
            }
            // The root must be a FrameLayout, or the cast throws ClassCastException.
            return new SceneDialogFragmentOfflineDeviceItemBinding((FrameLayout) rootView, thingDeviceCell);
        }
        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}

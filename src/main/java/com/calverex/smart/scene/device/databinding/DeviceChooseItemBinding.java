/*
 * Wraps the device_choose_item row layout, a FrameLayout root containing one ThingCommonCell. The
 * inflate overloads produce the root and pass it to bind. bind looks up cell_choose_device and
 * either builds the binding or throws a NullPointerException naming that ID.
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

/** Binds device_choose_item: cellChooseDevice. Every view is required. */
public final class DeviceChooseItemBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ThingCommonCell cellChooseDevice;

    /**
     * Private, so a binding always comes from bind with its cell already checked.
     */
    private DeviceChooseItemBinding(@NonNull FrameLayout rootView, @NonNull ThingCommonCell cellChooseDevice) {
        this.rootView = rootView;
        this.cellChooseDevice = cellChooseDevice;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DeviceChooseItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DeviceChooseItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here; when attaching is asked for, it happens on the next
        // lines and needs a non-null parent.
        View root = inflater.inflate(R.layout.device_choose_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DeviceChooseItemBinding bind(@NonNull View rootView) {
        int id;
        id = R.id.cell_choose_device;
        ThingCommonCell cellChooseDevice = ViewBindings.findChildViewById(rootView, id);
        if (cellChooseDevice == null) {
            return fail(rootView, id);
        }
        // The cast requires the row's root to be a FrameLayout.
        return new DeviceChooseItemBinding((FrameLayout) rootView, cellChooseDevice);
    }

    private static DeviceChooseItemBinding fail(View rootView, int id) {
        // Resolves the ID to its resource name only on failure, so the normal path does no
        // resource lookup.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

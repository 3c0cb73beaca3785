/*
 * Binds the device_struct_type_fragment layout: its FrameLayout root and a single RecyclerView,
 * rv_struct_property. inflate produces the view tree and hands it to bind, which can also be
 * called on an already inflated view. bind throws a NullPointerException naming the ID if the
 * RecyclerView is absent.
 */
package com.calverex.smart.scene.device.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.calverex.smart.scene.device.R;

/** Binds device_struct_type_fragment: rvStructProperty. Every view is required. */
public final class DeviceStructTypeFragmentBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final RecyclerView rvStructProperty;

    /**
     * Private; an instance exists only after bind has found the RecyclerView.
     */
    private DeviceStructTypeFragmentBinding(@NonNull FrameLayout rootView, @NonNull RecyclerView rvStructProperty) {
        this.rootView = rootView;
        this.rvStructProperty = rvStructProperty;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DeviceStructTypeFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        // Equivalent to passing a null parent with attachToParent false.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DeviceStructTypeFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.device_struct_type_fragment, parent, false);
        if (attachToParent) {
            // Requires a non-null parent; the view is added after inflation, so the binding still
            // wraps the layout root.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DeviceStructTypeFragmentBinding bind(@NonNull View rootView) {
        int id;
        id = R.id.rv_struct_property;
        RecyclerView rvStructProperty = ViewBindings.findChildViewById(rootView, id);
        if (rvStructProperty == null) {
            return fail(rootView, id);
        }
        // The cast requires a FrameLayout root.
        return new DeviceStructTypeFragmentBinding((FrameLayout) rootView, rvStructProperty);
    }

    private static DeviceStructTypeFragmentBinding fail(View rootView, int id) {
        // The resource name is looked up only on this failure path.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

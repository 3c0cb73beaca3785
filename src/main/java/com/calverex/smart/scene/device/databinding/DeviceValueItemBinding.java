/*
 * Gives typed access to the single status text view of the device_value_item layout, whose root is
 * a FrameLayout. Inflating and binding an existing root both go through bind, which throws and
 * names the id if the text view is absent.
 */
package com.calverex.smart.scene.device.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.calverex.smart.scene.device.R;

/** Binds device_value_item: tvValueStatus. Every view is required. */
public final class DeviceValueItemBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final TextView tvValueStatus;

    private DeviceValueItemBinding(@NonNull FrameLayout rootView, @NonNull TextView tvValueStatus) {
        this.rootView = rootView;
        this.tvValueStatus = tvValueStatus;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DeviceValueItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DeviceValueItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only shapes the root's layout parameters here. The root is added to the
        // parent below, and only when attachToParent is true, which then needs a non-null parent.
        View root = inflater.inflate(R.layout.device_value_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DeviceValueItemBinding bind(@NonNull View rootView) {
        int id;
        id = R.id.tv_value_status;
        TextView tvValueStatus = ViewBindings.findChildViewById(rootView, id);
        if (tvValueStatus == null) {
            return fail(rootView, id);
        }
        // The root must be a FrameLayout, or the cast throws ClassCastException.
        return new DeviceValueItemBinding((FrameLayout) rootView, tvValueStatus);
    }

    /**
     * Always throws. The return type only lets bind write its check as a return.
     */
    private static DeviceValueItemBinding fail(View rootView, int id) {
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

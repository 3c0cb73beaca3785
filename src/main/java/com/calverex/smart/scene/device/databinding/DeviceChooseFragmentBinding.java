/*
 * Binds the device_choose_fragment layout: a LinearLayout root with two RecyclerViews and a
 * TextView. bind looks up rv_device_categories, rv_device_choose and tv_device_empty in that
 * order. It either returns a binding holding all three or throws a NullPointerException naming the
 * first missing one; it never returns null or a partly filled binding.
 */
package com.calverex.smart.scene.device.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.calverex.smart.scene.device.R;

/** Binds device_choose_fragment: rvDeviceCategories, rvDeviceChoose, tvDeviceEmpty. Every view is required. */
public final class DeviceChooseFragmentBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final RecyclerView rvDeviceCategories;

    @NonNull
    public final RecyclerView rvDeviceChoose;

    @NonNull
    public final TextView tvDeviceEmpty;

    /**
     * Only bind calls this, after all three lookups returned non-null.
     */
    private DeviceChooseFragmentBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView rvDeviceCategories, @NonNull RecyclerView rvDeviceChoose, @NonNull TextView tvDeviceEmpty) {
        this.rootView = rootView;
        this.rvDeviceCategories = rvDeviceCategories;
        this.rvDeviceChoose = rvDeviceChoose;
        this.tvDeviceEmpty = tvDeviceEmpty;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DeviceChooseFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses a null parent and no attaching, so the root has no layout params from a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DeviceChooseFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.device_choose_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind works on the root returned by the inflater, which is the layout itself because
        // attachToRoot was false.
        return bind(root);
    }

    @NonNull
    public static DeviceChooseFragmentBinding bind(@NonNull View rootView) {
        int id;
        id = R.id.rv_device_categories;
        // A view with this ID that is not a RecyclerView fails with ClassCastException at this
        // assignment, not through fail.
        RecyclerView rvDeviceCategories = ViewBindings.findChildViewById(rootView, id);
        if (rvDeviceCategories == null) {
            return fail(rootView, id);
        }
        id = R.id.rv_device_choose;
        RecyclerView rvDeviceChoose = ViewBindings.findChildViewById(rootView, id);
        if (rvDeviceChoose == null) {
            return fail(rootView, id);
        }
        id = R.id.tv_device_empty;
        TextView tvDeviceEmpty = ViewBindings.findChildViewById(rootView, id);
        if (tvDeviceEmpty == null) {
            return fail(rootView, id);
        }
        // The root must be a LinearLayout; it is cast, not searched for.
        return new DeviceChooseFragmentBinding((LinearLayout) rootView, rvDeviceCategories, rvDeviceChoose, tvDeviceEmpty);
    }

    private static DeviceChooseFragmentBinding fail(View rootView, int id) {
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

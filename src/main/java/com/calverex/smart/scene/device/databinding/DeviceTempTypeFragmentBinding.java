/*
 * Gives typed access to the six views of the device_temp_type_fragment layout, a list, a seek bar
 * and four text views. A caller either inflates the layout through one of the two inflate methods
 * or passes an already inflated root to bind. Both routes end in bind, which looks up each view by
 * id and builds the holder only after all of them are found. The first missing id stops the lookup
 * with an exception naming it, so a finished binding never holds a null view.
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
import com.calverex.smart.uispecs.component.SeekBar;

/** Binds device_temp_type_fragment: rvDeviceOperator, sbDeviceValue, tvDeviceValue, tvRangeEnd, tvRangeStart, tvValueUnit. Every view is required. */
public final class DeviceTempTypeFragmentBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final RecyclerView rvDeviceOperator;

    @NonNull
    public final SeekBar sbDeviceValue;

    @NonNull
    public final TextView tvDeviceValue;

    @NonNull
    public final TextView tvRangeEnd;

    @NonNull
    public final TextView tvRangeStart;

    @NonNull
    public final TextView tvValueUnit;

    /**
     * Private, so every instance comes out of bind after all six lookups have succeeded.
     */
    private DeviceTempTypeFragmentBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView rvDeviceOperator, @NonNull SeekBar sbDeviceValue, @NonNull TextView tvDeviceValue, @NonNull TextView tvRangeEnd, @NonNull TextView tvRangeStart, @NonNull TextView tvValueUnit) {
        this.rootView = rootView;
        this.rvDeviceOperator = rvDeviceOperator;
        this.sbDeviceValue = sbDeviceValue;
        this.tvDeviceValue = tvDeviceValue;
        this.tvRangeEnd = tvRangeEnd;
        this.tvRangeStart = tvRangeStart;
        this.tvValueUnit = tvValueUnit;
    }

    /**
     * Returns the root that bind was given and cast to LinearLayout.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent and no attaching, so the root gets no layout parameters from a
     * container.
     */
    @NonNull
    public static DeviceTempTypeFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DeviceTempTypeFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent goes to the inflater only so the root gets layout parameters that fit it.
        // Attaching is done by hand below, so parent must not be null when attachToParent is true.
        View root = inflater.inflate(R.layout.device_temp_type_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DeviceTempTypeFragmentBinding bind(@NonNull View rootView) {
        // One reused id variable holds the view being sought, so each failure branch reports
        // exactly that id.
        int id;
        id = R.id.rv_device_operator;
        RecyclerView rvDeviceOperator = ViewBindings.findChildViewById(rootView, id);
        if (rvDeviceOperator == null) {
            return fail(rootView, id);
        }
        id = R.id.sb_device_value;
        SeekBar sbDeviceValue = ViewBindings.findChildViewById(rootView, id);
        if (sbDeviceValue == null) {
            return fail(rootView, id);
        }
        id = R.id.tv_device_value;
        TextView tvDeviceValue = ViewBindings.findChildViewById(rootView, id);
        if (tvDeviceValue == null) {
            return fail(rootView, id);
        }
        id = R.id.tv_range_end;
        TextView tvRangeEnd = ViewBindings.findChildViewById(rootView, id);
        if (tvRangeEnd == null) {
            return fail(rootView, id);
        }
        id = R.id.tv_range_start;
        TextView tvRangeStart = ViewBindings.findChildViewById(rootView, id);
        if (tvRangeStart == null) {
            return fail(rootView, id);
        }
        id = R.id.tv_value_unit;
        TextView tvValueUnit = ViewBindings.findChildViewById(rootView, id);
        if (tvValueUnit == null) {
            return fail(rootView, id);
        }
        // The cast throws ClassCastException if the given root is not a LinearLayout, even when
        // every view was found.
        return new DeviceTempTypeFragmentBinding((LinearLayout) rootView, rvDeviceOperator, sbDeviceValue, tvDeviceValue, tvRangeEnd, tvRangeStart, tvValueUnit);
    }

    /**
     * Declared to return the binding only so bind can write return fail(...). It always throws,
     * with the id's full resource name looked up from the root's resources.
     */
    private static DeviceTempTypeFragmentBinding fail(View rootView, int id) {
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

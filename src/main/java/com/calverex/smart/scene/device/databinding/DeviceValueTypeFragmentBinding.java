/*
 * Holds typed references to the twelve views of the device_value_type_fragment layout, among them
 * two ConstraintLayout containers, a seek bar with range labels, an editable value field and a
 * TimeNumberPicker. A binding comes either from inflating the layout or from passing an already
 * inflated root to bind. Both paths finish in bind, which looks up the views in a fixed order and
 * stops at the first missing id with an exception naming it. A finished binding therefore never
 * holds a null view.
 */
package com.calverex.smart.scene.device.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.calverex.smart.scene.device.R;
import com.calverex.smart.scene.device.datapoint.detail.TimeNumberPicker;
import com.calverex.smart.uispecs.component.SeekBar;

/** Binds device_value_type_fragment: clPicker, clSeek, ivDeviceEnd, ivDeviceStart, rvDeviceOperator, sbDeviceValue, timeNumberPicker, tvDeviceValue, tvRangeEnd, tvRangeStart, tvValueTip, tvValueUnit. Every view is required. */
public final class DeviceValueTypeFragmentBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ConstraintLayout clPicker;

    @NonNull
    public final ConstraintLayout clSeek;

    @NonNull
    public final ImageView ivDeviceEnd;

    @NonNull
    public final ImageView ivDeviceStart;

    @NonNull
    public final RecyclerView rvDeviceOperator;

    @NonNull
    public final SeekBar sbDeviceValue;

    @NonNull
    public final TimeNumberPicker timeNumberPicker;

    /**
     * Typed as EditText, although DeviceTempTypeFragmentBinding binds the same tv_device_value id
     * as a plain TextView. The two layouts differ here, and code sharing that id must not assume
     * one type.
     */
    @NonNull
    public final EditText tvDeviceValue;

    @NonNull
    public final TextView tvRangeEnd;

    @NonNull
    public final TextView tvRangeStart;

    @NonNull
    public final TextView tvValueTip;

    @NonNull
    public final TextView tvValueUnit;

    /**
     * Private, so instances only come from bind after every lookup has succeeded. The fields are
     * final and set once here.
     */
    private DeviceValueTypeFragmentBinding(@NonNull LinearLayout rootView, @NonNull ConstraintLayout clPicker, @NonNull ConstraintLayout clSeek, @NonNull ImageView ivDeviceEnd, @NonNull ImageView ivDeviceStart, @NonNull RecyclerView rvDeviceOperator, @NonNull SeekBar sbDeviceValue, @NonNull TimeNumberPicker timeNumberPicker, @NonNull EditText tvDeviceValue, @NonNull TextView tvRangeEnd, @NonNull TextView tvRangeStart, @NonNull TextView tvValueTip, @NonNull TextView tvValueUnit) {
        this.rootView = rootView;
        this.clPicker = clPicker;
        this.clSeek = clSeek;
        this.ivDeviceEnd = ivDeviceEnd;
        this.ivDeviceStart = ivDeviceStart;
        this.rvDeviceOperator = rvDeviceOperator;
        this.sbDeviceValue = sbDeviceValue;
        this.timeNumberPicker = timeNumberPicker;
        this.tvDeviceValue = tvDeviceValue;
        this.tvRangeEnd = tvRangeEnd;
        this.tvRangeStart = tvRangeStart;
        this.tvValueTip = tvValueTip;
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
    public static DeviceValueTypeFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DeviceValueTypeFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent is held back from the inflater and applied by hand after inflation. The
        // parent still lends its layout parameters, and it must be non-null when attachToParent is
        // true.
        View root = inflater.inflate(R.layout.device_value_type_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // Both inflate paths end in bind, so an inflated layout missing any view fails the same
        // way as a handed-in root.
        return bind(root);
    }

    @NonNull
    public static DeviceValueTypeFragmentBinding bind(@NonNull View rootView) {
        // The lookups run in field order. If both cl_seek and tv_value_tip are missing, only
        // cl_seek is reported, because the first failure throws.
        int id;
        id = R.id.cl_picker;
        // findChildViewById searches the root's descendants and returns null, not an exception,
        // when the id is absent. The check below turns that null into the failure.
        ConstraintLayout clPicker = ViewBindings.findChildViewById(rootView, id);
        if (clPicker == null) {
            return fail(rootView, id);
        }
        id = R.id.cl_seek;
        ConstraintLayout clSeek = ViewBindings.findChildViewById(rootView, id);
        if (clSeek == null) {
            return fail(rootView, id);
        }
        id = R.id.iv_device_end;
        ImageView ivDeviceEnd = ViewBindings.findChildViewById(rootView, id);
        if (ivDeviceEnd == null) {
            return fail(rootView, id);
        }
        id = R.id.iv_device_start;
        ImageView ivDeviceStart = ViewBindings.findChildViewById(rootView, id);
        if (ivDeviceStart == null) {
            return fail(rootView, id);
        }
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
        id = R.id.time_number_picker;
        TimeNumberPicker timeNumberPicker = ViewBindings.findChildViewById(rootView, id);
        if (timeNumberPicker == null) {
            return fail(rootView, id);
        }
        id = R.id.tv_device_value;
        EditText tvDeviceValue = ViewBindings.findChildViewById(rootView, id);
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
        id = R.id.tv_value_tip;
        TextView tvValueTip = ViewBindings.findChildViewById(rootView, id);
        if (tvValueTip == null) {
            return fail(rootView, id);
        }
        id = R.id.tv_value_unit;
        TextView tvValueUnit = ViewBindings.findChildViewById(rootView, id);
        if (tvValueUnit == null) {
            return fail(rootView, id);
        }
        // The root is cast to LinearLayout here, and any other kind of root ends in
        // ClassCastException even when all twelve views were found.
        return new DeviceValueTypeFragmentBinding((LinearLayout) rootView, clPicker, clSeek, ivDeviceEnd, ivDeviceStart, rvDeviceOperator, sbDeviceValue, timeNumberPicker, tvDeviceValue, tvRangeEnd, tvRangeStart, tvValueTip, tvValueUnit);
    }

    /**
     * Never returns normally. The binding return type exists so each check in bind can be written
     * as a return.
     */
    private static DeviceValueTypeFragmentBinding fail(View rootView, int id) {
        // getResourceName gives the full package:type/entry name, so the message tells exactly
        // which id was missing.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

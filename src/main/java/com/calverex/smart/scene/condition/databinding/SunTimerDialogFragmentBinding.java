/*
 * Binds sun_timer_dialog_fragment: a LinearLayout root with cancel and save TextViews and a
 * ThingPicker. bind checks the three in the order cancel, save, picker, and breaks out at the
 * first one absent. The single throw then reports that view by resource name. A returned binding
 * therefore holds all three as non-null public fields.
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
import com.calverex.smart.widget.ThingPicker;
import com.calverex.smart.scene.condition.R;

/** Binds sun_timer_dialog_fragment: tvCancel, tvSave, pickerSunTimer. Every view is required. */
public final class SunTimerDialogFragmentBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final TextView tvCancel;
    @NonNull
    public final TextView tvSave;
    @NonNull
    public final ThingPicker pickerSunTimer;

    private SunTimerDialogFragmentBinding(@NonNull LinearLayout rootView, @NonNull TextView tvCancel, @NonNull TextView tvSave, @NonNull ThingPicker pickerSunTimer) {
        this.rootView = rootView;
        this.tvCancel = tvCancel;
        this.tvSave = tvSave;
        this.pickerSunTimer = pickerSunTimer;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SunTimerDialogFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SunTimerDialogFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent passed here only shapes layout params, and nothing is attached by this call.
        View root = inflater.inflate(R.layout.sun_timer_dialog_fragment, parent, false);
        if (attachToParent) {
            // Manual attachment follows the flag. A true flag with a null parent throws
            // NullPointerException at addView.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SunTimerDialogFragmentBinding bind(@NonNull View rootView) {
        // The id tracks the current lookup. For example, if tv_save and picker_sun_timer are both
        // absent, the break happens at tv_save, so tv_save is the name reported and the picker is
        // never looked up.
        int id = 0;
        missingId: {
            id = R.id.tv_cancel;
            TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
            if (tvCancel == null) {
                break missingId;
            }
            id = R.id.tv_save;
            TextView tvSave = ViewBindings.findChildViewById(rootView, id);
            if (tvSave == null) {
                break missingId;
            }
            id = R.id.picker_sun_timer;
            ThingPicker pickerSunTimer = ViewBindings.findChildViewById(rootView, id);
            if (pickerSunTimer == null) {
                break missingId;
            }
            // Building the binding needs the root to be a LinearLayout. Any other type throws
            // ClassCastException here.
            return new SunTimerDialogFragmentBinding((LinearLayout) rootView, tvCancel, tvSave, pickerSunTimer);
        }
        // Reached only through break missingId, with id set to a real view id, so getResourceName
        // can resolve it.
        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}

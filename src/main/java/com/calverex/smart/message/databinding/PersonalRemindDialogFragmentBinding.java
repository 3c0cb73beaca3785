/*
 * Inflates or wraps the personal_remind_dialog_fragment layout and collects its two ThingPicker
 * views, three TextViews and two divider views. Both inflate overloads pass the new root to bind,
 * which looks up the seven children in a fixed order, casting the root midway, and throws naming
 * the first id it cannot find. The outer FrameLayout is held twice: privately for getRoot and in
 * the public rootView field, and both point at the same object.
 */
package com.calverex.smart.message.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.message.R;
import com.calverex.smart.widget.ThingPicker;

public final class PersonalRemindDialogFragmentBinding implements ViewBinding {
    /**
     * Returned by getRoot; it shares the name of the public field below, so the trailing
     * underscore keeps the two apart.
     */
    @NonNull
    private final FrameLayout rootView_;

    @NonNull
    public final ThingPicker pickerHour;

    @NonNull
    public final ThingPicker pickerMinute;

    /**
     * The same FrameLayout as rootView_, because bind passes one cast root for both, so reading
     * this field and calling getRoot give the same view.
     */
    @NonNull
    public final FrameLayout rootView;

    @NonNull
    public final TextView tvCancel;

    @NonNull
    public final TextView tvPickerTitle;

    @NonNull
    public final TextView tvSave;

    @NonNull
    public final View viewDividerHorizontal;

    @NonNull
    public final View viewDividerVertical;

    private PersonalRemindDialogFragmentBinding(@NonNull FrameLayout rootView_,
            @NonNull ThingPicker pickerHour, @NonNull ThingPicker pickerMinute,
            @NonNull FrameLayout rootView, @NonNull TextView tvCancel,
            @NonNull TextView tvPickerTitle, @NonNull TextView tvSave,
            @NonNull View viewDividerHorizontal, @NonNull View viewDividerVertical) {
        this.rootView_ = rootView_;
        this.pickerHour = pickerHour;
        this.pickerMinute = pickerMinute;
        this.rootView = rootView;
        this.tvCancel = tvCancel;
        this.tvPickerTitle = tvPickerTitle;
        this.tvSave = tvSave;
        this.viewDividerHorizontal = viewDividerHorizontal;
        this.viewDividerVertical = viewDividerVertical;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView_;
    }

    @NonNull
    public static PersonalRemindDialogFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PersonalRemindDialogFragmentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only shapes the layout params; false keeps the return value as the inflated
        // root that bind needs.
        View root = inflater.inflate(R.layout.personal_remind_dialog_fragment, parent, false);
        if (attachToParent) {
            // attachToParent true requires a non-null parent, as addView is called on it without a
            // check.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PersonalRemindDialogFragmentBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first view that is missing.
        int id;
        missingId: {
            id = R.id.pickerHour;
            ThingPicker pickerHour = ViewBindings.findChildViewById(rootView, id);
            if (pickerHour == null) {
                break missingId;
            }

            id = R.id.pickerMinute;
            ThingPicker pickerMinute = ViewBindings.findChildViewById(rootView, id);
            if (pickerMinute == null) {
                break missingId;
            }

            // The cast sits between the lookups, so a missing picker is reported first as a
            // NullPointerException, while a root that is not a FrameLayout throws
            // ClassCastException here before any TextView is checked.
            FrameLayout rootView_ = (FrameLayout) rootView;

            id = R.id.tv_cancel;
            TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
            if (tvCancel == null) {
                break missingId;
            }

            id = R.id.tv_picker_title;
            TextView tvPickerTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvPickerTitle == null) {
                break missingId;
            }

            id = R.id.tv_save;
            TextView tvSave = ViewBindings.findChildViewById(rootView, id);
            if (tvSave == null) {
                break missingId;
            }

            id = R.id.view_divider_horizontal;
            View viewDividerHorizontal = ViewBindings.findChildViewById(rootView, id);
            if (viewDividerHorizontal == null) {
                break missingId;
            }

            id = R.id.view_divider_vertical;
            View viewDividerVertical = ViewBindings.findChildViewById(rootView, id);
            if (viewDividerVertical == null) {
                // For example, if every view up to view_divider_horizontal is found and this
                // lookup returns null, id is still R.id.view_divider_vertical, so the message
                // names that divider.
                break missingId;
            }

            // The first and fourth arguments are the same object, the root cast twice, which fills
            // both rootView_ and the public rootView.
            return new PersonalRemindDialogFragmentBinding((FrameLayout) rootView, pickerHour,
                    pickerMinute, rootView_, tvCancel, tvPickerTitle, tvSave, viewDividerHorizontal,
                    viewDividerVertical);
        }
        // getResourceName gives the full package:type/entry name of the id that was left in id at
        // the break.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

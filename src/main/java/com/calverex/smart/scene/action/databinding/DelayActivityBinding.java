/*
 * Binds the delay screen, which holds hour, minute and second pickers, each with a guideline and a
 * hint text, plus a toolbar. inflate creates the view tree from its layout and hands it to bind.
 * bind resolves all ten views by ID and builds the binding only if every one of them exists.
 */
package com.calverex.smart.scene.action.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.scene.action.R;
import com.calverex.smart.widget.ThingPicker;
import com.calverex.smart.widget.common.toolbar.ThingCommonToolbar;

public final class DelayActivityBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ThingPicker pickerHour;

    /**
     * A Guideline is an invisible positioning helper, yet bind still requires it and throws if the
     * layout lacks it.
     */
    @NonNull
    public final Guideline pickerHourGl;

    @NonNull
    public final ThingPicker pickerMinute;

    @NonNull
    public final Guideline pickerMinuteGl;

    @NonNull
    public final ThingPicker pickerSecond;

    @NonNull
    public final Guideline pickerSecondGl;

    @NonNull
    public final ThingCommonToolbar toolbar;

    @NonNull
    public final TextView tvHourHint;

    @NonNull
    public final TextView tvMinuteHint;

    @NonNull
    public final TextView tvSecondHint;

    /**
     * Private, so every instance passes through bind's null checks; the arguments follow the field
     * order of the class.
     */
    private DelayActivityBinding(@NonNull FrameLayout rootView, @NonNull ThingPicker pickerHour,
                                 @NonNull Guideline pickerHourGl, @NonNull ThingPicker pickerMinute,
                                 @NonNull Guideline pickerMinuteGl, @NonNull ThingPicker pickerSecond,
                                 @NonNull Guideline pickerSecondGl, @NonNull ThingCommonToolbar toolbar,
                                 @NonNull TextView tvHourHint, @NonNull TextView tvMinuteHint,
                                 @NonNull TextView tvSecondHint) {
        this.rootView = rootView;
        this.pickerHour = pickerHour;
        this.pickerHourGl = pickerHourGl;
        this.pickerMinute = pickerMinute;
        this.pickerMinuteGl = pickerMinuteGl;
        this.pickerSecond = pickerSecond;
        this.pickerSecondGl = pickerSecondGl;
        this.toolbar = toolbar;
        this.tvHourHint = tvHourHint;
        this.tvMinuteHint = tvMinuteHint;
        this.tvSecondHint = tvSecondHint;
    }

    @NonNull
    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DelayActivityBinding inflate(@NonNull LayoutInflater inflater) {
        // Shortcut with no parent and no attachment, for when the caller adds the root itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DelayActivityBinding inflate(@NonNull LayoutInflater inflater,
                                               @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches the view directly; attaching is done by addView below, so
        // the same root is returned either way. parent must be non-null when attachToParent is
        // true.
        View root = inflater.inflate(R.layout.delay_activity, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DelayActivityBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        // This is done to optimize the compiled bytecode for size and performance.
        int id;
        // The labeled block lets every failed lookup jump to one shared error path; id is assigned
        // before each search, so it names the view that was not found.
        missingId:
        {
            // Lookups run in a fixed order: the pickers with their guidelines, then the toolbar,
            // then the hints. If several views are missing, only the first in this order is
            // reported.
            id = R.id.picker_hour;
            ThingPicker pickerHour = ViewBindings.findChildViewById(rootView, id);
            if (pickerHour == null) {
                break missingId;
            }

            id = R.id.picker_hour_gl;
            Guideline pickerHourGl = ViewBindings.findChildViewById(rootView, id);
            if (pickerHourGl == null) {
                break missingId;
            }

            id = R.id.picker_minute;
            ThingPicker pickerMinute = ViewBindings.findChildViewById(rootView, id);
            if (pickerMinute == null) {
                break missingId;
            }

            id = R.id.picker_minute_gl;
            Guideline pickerMinuteGl = ViewBindings.findChildViewById(rootView, id);
            if (pickerMinuteGl == null) {
                break missingId;
            }

            id = R.id.picker_second;
            ThingPicker pickerSecond = ViewBindings.findChildViewById(rootView, id);
            if (pickerSecond == null) {
                break missingId;
            }

            id = R.id.picker_second_gl;
            Guideline pickerSecondGl = ViewBindings.findChildViewById(rootView, id);
            if (pickerSecondGl == null) {
                break missingId;
            }

            id = R.id.toolbar;
            ThingCommonToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.tv_hour_hint;
            TextView tvHourHint = ViewBindings.findChildViewById(rootView, id);
            if (tvHourHint == null) {
                break missingId;
            }

            id = R.id.tv_minute_hint;
            TextView tvMinuteHint = ViewBindings.findChildViewById(rootView, id);
            if (tvMinuteHint == null) {
                break missingId;
            }

            id = R.id.tv_second_hint;
            TextView tvSecondHint = ViewBindings.findChildViewById(rootView, id);
            if (tvSecondHint == null) {
                break missingId;
            }

            // Reached only after all ten lookups returned non-null views.
            return new DelayActivityBinding((FrameLayout) rootView, pickerHour, pickerHourGl,
                    pickerMinute, pickerMinuteGl, pickerSecond, pickerSecondGl, toolbar, tvHourHint,
                    tvMinuteHint, tvSecondHint);
        }
        // For example, if picker_minute_gl is absent, id holds R.id.picker_minute_gl, and the
        // message ends with its resource name, such as one ending in id/picker_minute_gl.
        String missingId = rootView.getResources().getResourceName(id);
        // NullPointerException is unchecked, so callers need not catch it; it surfaces as a crash
        // when a layout and this binding disagree.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

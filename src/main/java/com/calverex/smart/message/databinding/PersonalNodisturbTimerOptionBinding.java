/*
 * Inflates or wraps the personal_nodisturb_timer_option layout and exposes its outer LinearLayout,
 * a view with id action_bar_layout and a RecyclerView. The inflate path and a direct bind call
 * both go through bind, which checks the two children in order and throws on the first one it
 * cannot find.
 */
package com.calverex.smart.message.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.message.R;

public final class PersonalNodisturbTimerOptionBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Typed only as View, so callers need a cast for anything beyond View methods.
     */
    @NonNull
    public final View actionBarLayout;

    @NonNull
    public final RecyclerView lvChooseClockDay;

    private PersonalNodisturbTimerOptionBinding(@NonNull LinearLayout rootView,
            @NonNull View actionBarLayout, @NonNull RecyclerView lvChooseClockDay) {
        this.rootView = rootView;
        this.actionBarLayout = actionBarLayout;
        this.lvChooseClockDay = lvChooseClockDay;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PersonalNodisturbTimerOptionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PersonalNodisturbTimerOptionBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is used only for layout params here; attaching is done below, so the returned
        // root is always the inflated layout and never the parent.
        View root = inflater.inflate(R.layout.personal_nodisturb_timer_option, parent, false);
        if (attachToParent) {
            // A true attachToParent with a null parent fails at this call, so the flag needs a
            // real container.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PersonalNodisturbTimerOptionBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first view that is missing.
        int id;
        missingId: {
            id = R.id.action_bar_layout;
            View actionBarLayout = ViewBindings.findChildViewById(rootView, id);
            if (actionBarLayout == null) {
                break missingId;
            }

            id = R.id.lv_choose_clock_day;
            RecyclerView lvChooseClockDay = ViewBindings.findChildViewById(rootView, id);
            // For example, if action_bar_layout is found but lv_choose_clock_day is not, id still
            // equals R.id.lv_choose_clock_day after the break, and that name goes into the
            // message.
            if (lvChooseClockDay == null) {
                break missingId;
            }

            // The root must be a LinearLayout, or this cast throws ClassCastException once both
            // lookups have passed.
            return new PersonalNodisturbTimerOptionBinding((LinearLayout) rootView, actionBarLayout,
                    lvChooseClockDay);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

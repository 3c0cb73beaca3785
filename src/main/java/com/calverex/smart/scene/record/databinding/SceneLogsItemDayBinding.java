/*
 * Inflates or wraps scene_logs_item_day and finds its three required text views, tvDay, tvMonth
 * and tvWeekend, in that order. A missing one stops the bind with a NullPointerException naming
 * its resource id. The root must be a LinearLayout, or the final cast throws.
 */
package com.calverex.smart.scene.record.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.widget.LinearLayout;
import android.widget.TextView;
import com.calverex.smart.scene.record.R;

/** Binds scene_logs_item_day: tvDay, tvMonth, tvWeekend. Every view is required. */
public final class SceneLogsItemDayBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final TextView tvDay;
    @NonNull
    public final TextView tvMonth;
    @NonNull
    public final TextView tvWeekend;

    private SceneLogsItemDayBinding(@NonNull LinearLayout rootView, @NonNull TextView tvDay, @NonNull TextView tvMonth, @NonNull TextView tvWeekend) {
        this.rootView = rootView;
        this.tvDay = tvDay;
        this.tvMonth = tvMonth;
        this.tvWeekend = tvWeekend;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Convenience form with no parent. The view comes back detached, for the caller to place.
     */
    @NonNull
    public static SceneLogsItemDayBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SceneLogsItemDayBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached so the binding wraps this view, not the parent. The parent, if
        // given, only shapes its layout params until the addView below.
        View root = inflater.inflate(R.layout.scene_logs_item_day, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SceneLogsItemDayBinding bind(@NonNull View rootView) {
        // Tracks the current lookup for the error message. The initial 0 is overwritten before any
        // break can occur.
        int id = 0;
        missingId: {
            id = R.id.tv_day;
            TextView tvDay = ViewBindings.findChildViewById(rootView, id);
            if (tvDay == null) {
                break missingId;
            }
            id = R.id.tv_month;
            // Checked only after tv_day was found, so the error always names the earliest missing
            // view.
            TextView tvMonth = ViewBindings.findChildViewById(rootView, id);
            if (tvMonth == null) {
                break missingId;
            }
            id = R.id.tv_weekend;
            TextView tvWeekend = ViewBindings.findChildViewById(rootView, id);
            if (tvWeekend == null) {
                break missingId;
            }
            // All three views exist here, so the constructor's non-null fields hold.
            return new SceneLogsItemDayBinding((LinearLayout) rootView, tvDay, tvMonth, tvWeekend);
        }
        // getResourceName turns the id into its full name for the message.
        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}

/*
 * Binds timer_activity: a LinearLayout root with a toolbar, an Android TimePicker and a loop cell.
 * bind searches for them in that order, one after another within a labeled block. A null result
 * exits to a single NullPointerException that names the missing view. Otherwise the three views
 * are stored in public final fields, all of them non-null.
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
import android.widget.TimePicker;
import com.calverex.smart.widget.common.cell.ThingCommonCell;
import com.calverex.smart.widget.common.toolbar.ThingCommonToolbar;
import com.calverex.smart.scene.condition.R;

/** Binds timer_activity: toolbar, pickerTime, cellLoop. Every view is required. */
public final class TimerActivityBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final ThingCommonToolbar toolbar;
    @NonNull
    public final TimePicker pickerTime;
    @NonNull
    public final ThingCommonCell cellLoop;

    private TimerActivityBinding(@NonNull LinearLayout rootView, @NonNull ThingCommonToolbar toolbar, @NonNull TimePicker pickerTime, @NonNull ThingCommonCell cellLoop) {
        this.rootView = rootView;
        this.toolbar = toolbar;
        this.pickerTime = pickerTime;
        this.cellLoop = cellLoop;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TimerActivityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TimerActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout is inflated detached so the returned root is its own view. A given parent
        // contributes only layout params.
        View root = inflater.inflate(R.layout.timer_activity, parent, false);
        if (attachToParent) {
            // Attaching with a null parent throws NullPointerException here, because parent is
            // nullable while attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TimerActivityBinding bind(@NonNull View rootView) {
        // The lookup order decides which missing view is reported. A missing toolbar stops the
        // search before picker_time or cell_loop are checked.
        int id = 0;
        missingId: {
            id = R.id.toolbar;
            ThingCommonToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }
            id = R.id.picker_time;
            TimePicker pickerTime = ViewBindings.findChildViewById(rootView, id);
            if (pickerTime == null) {
                break missingId;
            }
            id = R.id.cell_loop;
            ThingCommonCell cellLoop = ViewBindings.findChildViewById(rootView, id);
            if (cellLoop == null) {
                break missingId;
            }
            // The root must be a LinearLayout for this cast, or a ClassCastException is thrown.
            return new TimerActivityBinding((LinearLayout) rootView, toolbar, pickerTime, cellLoop);
        }
        // The message names the one view that stopped the lookup, resolved from its numeric id by
        // getResourceName.
        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}

/*
 * Inflates or wraps the personal_notification_tip_view layout and holds its LinearLayout root and
 * two TextViews, go_view and title_view. The inflate path feeds the new root into bind, which
 * looks up both children in order and throws a NullPointerException naming the first missing id.
 */
package com.calverex.smart.message.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.message.R;

public final class PersonalNotificationTipViewBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView goView;

    @NonNull
    public final TextView titleView;

    private PersonalNotificationTipViewBinding(@NonNull LinearLayout rootView,
            @NonNull TextView goView, @NonNull TextView titleView) {
        this.rootView = rootView;
        this.goView = goView;
        this.titleView = titleView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PersonalNotificationTipViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PersonalNotificationTipViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false with the parent keeps the XML layout params while the method still gets
        // back the inflated root, not the parent.
        View root = inflater.inflate(R.layout.personal_notification_tip_view, parent, false);
        if (attachToParent) {
            // Needs a non-null parent whenever attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PersonalNotificationTipViewBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first view that is missing.
        int id;
        missingId: {
            id = R.id.go_view;
            TextView goView = ViewBindings.findChildViewById(rootView, id);
            if (goView == null) {
                // If go_view is absent the block is left here with id set to R.id.go_view, so
                // title_view is never looked up.
                break missingId;
            }

            id = R.id.title_view;
            TextView titleView = ViewBindings.findChildViewById(rootView, id);
            if (titleView == null) {
                break missingId;
            }

            // A root that is not a LinearLayout throws ClassCastException here.
            return new PersonalNotificationTipViewBinding((LinearLayout) rootView, goView, titleView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

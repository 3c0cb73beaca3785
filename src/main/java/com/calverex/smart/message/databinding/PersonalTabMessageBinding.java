/*
 * Inflates or wraps the personal_tab_message layout and exposes its LinearLayout root, the
 * iv_red_dot ImageView and the tv_tab TextView. Both inflate overloads go through bind, which
 * looks up the two children in order and throws a NullPointerException naming the first absent id.
 */
package com.calverex.smart.message.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.message.R;

public final class PersonalTabMessageBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView ivRedDot;

    @NonNull
    public final TextView tvTab;

    private PersonalTabMessageBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivRedDot,
            @NonNull TextView tvTab) {
        this.rootView = rootView;
        this.ivRedDot = ivRedDot;
        this.tvTab = tvTab;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PersonalTabMessageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PersonalTabMessageBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // With false the inflater returns the inflated root and uses the parent only for layout
        // params, so bind gets the layout root.
        View root = inflater.inflate(R.layout.personal_tab_message, parent, false);
        if (attachToParent) {
            // attachToParent true needs a non-null parent.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PersonalTabMessageBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first view that is missing.
        int id;
        missingId: {
            id = R.id.iv_red_dot;
            ImageView ivRedDot = ViewBindings.findChildViewById(rootView, id);
            if (ivRedDot == null) {
                // If iv_red_dot is absent the block is left with id equal to R.id.iv_red_dot and
                // tv_tab is never looked up.
                break missingId;
            }

            id = R.id.tv_tab;
            TextView tvTab = ViewBindings.findChildViewById(rootView, id);
            if (tvTab == null) {
                break missingId;
            }

            // The layout root must be a LinearLayout, or this cast throws ClassCastException.
            return new PersonalTabMessageBinding((LinearLayout) rootView, ivRedDot, tvTab);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

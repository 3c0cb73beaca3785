/*
 * Wraps the inflated choose_city_activity layout, whose root must be a FrameLayout. The layout has
 * no child views to look up, so bind only casts the root and never throws a missing-view error.
 */
package com.calverex.smart.scene.condition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.widget.FrameLayout;
import com.calverex.smart.scene.condition.R;

/** Binds choose_city_activity: . Every view is required. */
public final class ChooseCityActivityBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    private ChooseCityActivityBinding(@NonNull FrameLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ChooseCityActivityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ChooseCityActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false here lets a given parent supply layout params without attaching. Attaching
        // happens by hand below, so the view returned is always the layout's own root.
        View root = inflater.inflate(R.layout.choose_city_activity, parent, false);
        if (attachToParent) {
            // The parent parameter is nullable, but calling this with attachToParent true and a
            // null parent throws NullPointerException on this line.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ChooseCityActivityBinding bind(@NonNull View rootView) {
        // If the root is not a FrameLayout, this cast fails with ClassCastException.
        return new ChooseCityActivityBinding((FrameLayout) rootView);
    }
}

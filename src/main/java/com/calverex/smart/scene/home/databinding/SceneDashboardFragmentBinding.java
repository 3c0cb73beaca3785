/*
 * Wraps scene_dashboard_fragment, whose root is itself a RecyclerView, so no child lookups are
 * needed; bind only checks for null and casts, and getRoot hands back that list.
 */
package com.calverex.smart.scene.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.calverex.smart.scene.home.R;

/** Binds scene_dashboard_fragment: the dashboard's list is the root (id Rv). */
public final class SceneDashboardFragmentBinding implements ViewBinding {
    @NonNull
    private final RecyclerView rootView;

    private SceneDashboardFragmentBinding(@NonNull RecyclerView rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public RecyclerView getRoot() {
        return rootView;
    }

    @NonNull
    public static SceneDashboardFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SceneDashboardFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Not attaching here keeps the inflated RecyclerView as the returned view.
        View root = inflater.inflate(R.layout.scene_dashboard_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SceneDashboardFragmentBinding bind(@NonNull View rootView) {
        // Rejects a null root explicitly even though the parameter is annotated @NonNull, since
        // the annotation is not enforced at run time.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        // The cast throws ClassCastException when the passed view is not a RecyclerView.
        return new SceneDashboardFragmentBinding((RecyclerView) rootView);
    }
}

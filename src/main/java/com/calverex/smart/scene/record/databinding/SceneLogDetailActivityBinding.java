/*
 * Wraps the scene_log_detail_activity layout, a bare FrameLayout root with no bound children. Both
 * inflate forms end in bind, which does no lookups and only casts the root.
 */
package com.calverex.smart.scene.record.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import android.widget.FrameLayout;
import com.calverex.smart.scene.record.R;

/** Binds scene_log_detail_activity: the root only. Every view is required. */
public final class SceneLogDetailActivityBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    private SceneLogDetailActivityBinding(@NonNull FrameLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * Same as the three-argument form with no parent and no attaching.
     */
    @NonNull
    public static SceneLogDetailActivityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SceneLogDetailActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so the inflater returns the new view itself. The addView below
        // attaches it only when asked.
        View root = inflater.inflate(R.layout.scene_log_detail_activity, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SceneLogDetailActivityBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        // Throws ClassCastException if the layout's root is anything but a FrameLayout.
        return new SceneLogDetailActivityBinding((FrameLayout) rootView);
    }
}

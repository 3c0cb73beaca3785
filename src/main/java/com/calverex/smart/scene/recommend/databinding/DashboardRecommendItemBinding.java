/*
 * Gives typed access to the single SceneRecommendTabViewWrapper inside the
 * dashboard_recommend_item layout, whose root is a FrameLayout. Both inflate forms end in bind,
 * which finds recommend_item by id and throws a NullPointerException naming it if it is absent.
 */
package com.calverex.smart.scene.recommend.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.widget.FrameLayout;
import com.calverex.smart.uicomponents.scenerecommendtab.wrapper.SceneRecommendTabViewWrapper;
import com.calverex.smart.scene.recommend.R;

/** Binds dashboard_recommend_item: recommendItem. Every view is required. */
public final class DashboardRecommendItemBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;
    @NonNull
    public final SceneRecommendTabViewWrapper recommendItem;

    private DashboardRecommendItemBinding(@NonNull FrameLayout rootView, @NonNull SceneRecommendTabViewWrapper recommendItem) {
        this.rootView = rootView;
        this.recommendItem = recommendItem;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DashboardRecommendItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DashboardRecommendItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated without attaching, so the returned view is the layout root rather than the
        // parent; attachment, if asked for, follows with addView.
        View root = inflater.inflate(R.layout.dashboard_recommend_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DashboardRecommendItemBinding bind(@NonNull View rootView) {
        // Declared outside the block so the throw below can report which id was being looked up.
        int id = 0;
        missingId: {
            id = R.id.recommend_item;
            SceneRecommendTabViewWrapper recommendItem = ViewBindings.findChildViewById(rootView, id);
            if (recommendItem == null) {
                break missingId;
            }
            // Reached only when the lookup succeeded; the root must be a FrameLayout or the cast
            // throws.
            return new DashboardRecommendItemBinding((FrameLayout) rootView, recommendItem);
        }
        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}

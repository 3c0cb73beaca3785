/*
 * Holds typed references to the seven views of the aigc_recommend_list_cell layout under its
 * LinearLayout root. inflate creates the layout and hands the root to bind. bind looks each view
 * up by id in a fixed order and builds the binding only when all are found; otherwise it throws,
 * naming the first missing id.
 */
package com.calverex.smart.scene.recommend.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.widget.LinearLayout;
import android.widget.TextView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.calverex.smart.scene.recommend.R;

/** Binds aigc_recommend_list_cell: iconView, titleView, heatView, captionView, dashboardView, addView, dividerView. Every view is required. */
public final class AigcRecommendListCellBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final SimpleDraweeView iconView;
    @NonNull
    public final TextView titleView;
    @NonNull
    public final TextView heatView;
    @NonNull
    public final TextView captionView;
    @NonNull
    public final TextView dashboardView;
    @NonNull
    public final TextView addView;
    @NonNull
    public final View dividerView;

    /**
     * Private, so every instance comes from bind after all seven views have been found, which is
     * why each field can be non-null.
     */
    private AigcRecommendListCellBinding(@NonNull LinearLayout rootView, @NonNull SimpleDraweeView iconView, @NonNull TextView titleView, @NonNull TextView heatView, @NonNull TextView captionView, @NonNull TextView dashboardView, @NonNull TextView addView, @NonNull View dividerView) {
        this.rootView = rootView;
        this.iconView = iconView;
        this.titleView = titleView;
        this.heatView = heatView;
        this.captionView = captionView;
        this.dashboardView = dashboardView;
        this.addView = addView;
        this.dividerView = dividerView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Without a parent, the root gets no layout params from a container and is not attached
     * anywhere.
     */
    @NonNull
    public static AigcRecommendListCellBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AigcRecommendListCellBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attach false returns the layout's own root, which bind needs. The parent,
        // when given, still supplies layout params, and attaching is done by hand afterwards.
        View root = inflater.inflate(R.layout.aigc_recommend_list_cell, parent, false);
        // attachToParent true requires a non-null parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AigcRecommendListCellBinding bind(@NonNull View rootView) {
        // id always holds the last id looked up, so when a lookup fails the message can name that
        // view.
        int id = 0;
        // The labelled block is left by break at the first missing view, jumping past the return
        // to the throw.
        missingId: {
            id = R.id.icon_view;
            // findChildViewById searches the whole tree under rootView, so views nested inside
            // other layouts are still found.
            SimpleDraweeView iconView = ViewBindings.findChildViewById(rootView, id);
            if (iconView == null) {
                break missingId;
            }
            id = R.id.title_view;
            TextView titleView = ViewBindings.findChildViewById(rootView, id);
            if (titleView == null) {
                break missingId;
            }
            id = R.id.heat_view;
            TextView heatView = ViewBindings.findChildViewById(rootView, id);
            if (heatView == null) {
                break missingId;
            }
            id = R.id.caption_view;
            TextView captionView = ViewBindings.findChildViewById(rootView, id);
            if (captionView == null) {
                break missingId;
            }
            id = R.id.dashboard_view;
            TextView dashboardView = ViewBindings.findChildViewById(rootView, id);
            if (dashboardView == null) {
                break missingId;
            }
            id = R.id.add_view;
            TextView addView = ViewBindings.findChildViewById(rootView, id);
            if (addView == null) {
                break missingId;
            }
            id = R.id.divider_view;
            View dividerView = ViewBindings.findChildViewById(rootView, id);
            if (dividerView == null) {
                break missingId;
            }
            // The cast assumes the layout's root is a LinearLayout; any other root type throws
            // ClassCastException.
            return new AigcRecommendListCellBinding((LinearLayout) rootView, iconView, titleView, heatView, captionView, dashboardView, addView, dividerView);
        }
        // For example, if caption_view is absent, the lookups stop there and the message names
        // caption_view's resource.
        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}

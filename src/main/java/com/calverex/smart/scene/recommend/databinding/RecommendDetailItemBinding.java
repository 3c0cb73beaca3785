/*
 * Wraps an inflated recommend_detail_item layout so callers can reach its cell without looking it
 * up again. Either inflate overload builds the view tree and passes it to bind. bind finds the
 * cell by id, casts the root to a FrameLayout and builds the holder. If the cell is missing, bind
 * throws a NullPointerException that names the absent id. Both fields are final and set once in
 * the private constructor, so a binding always matches the tree it was built from.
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
import com.calverex.smart.widget.common.cell.ThingCommonCell;
import com.calverex.smart.scene.recommend.R;

/** Binds recommend_detail_item: cellRecommendItem. Every view is required. */
public final class RecommendDetailItemBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;
    @NonNull
    public final ThingCommonCell cellRecommendItem;

    private RecommendDetailItemBinding(@NonNull FrameLayout rootView, @NonNull ThingCommonCell cellRecommendItem) {
        this.rootView = rootView;
        this.cellRecommendItem = cellRecommendItem;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RecommendDetailItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RecommendDetailItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout is inflated unattached, with parent given only so its layout params come from
        // the parent. This keeps the returned view the layout root, which bind needs.
        View root = inflater.inflate(R.layout.recommend_detail_item, parent, false);
        if (attachToParent) {
            // When attachToParent is true, parent must not be null. The one-argument inflate
            // passes false, so it never gets here.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RecommendDetailItemBinding bind(@NonNull View rootView) {
        int id = 0;
        // The labelled block lets a failed lookup jump straight to the throw below, with id still
        // holding the id that was not found.
        missingId: {
            id = R.id.cell_recommend_item;
            ThingCommonCell cellRecommendItem = ViewBindings.findChildViewById(rootView, id);
            if (cellRecommendItem == null) {
                break missingId;
            }
            // The cast assumes the layout's root is a FrameLayout. Any other root type throws
            // ClassCastException here.
            return new RecommendDetailItemBinding((FrameLayout) rootView, cellRecommendItem);
        }
        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}

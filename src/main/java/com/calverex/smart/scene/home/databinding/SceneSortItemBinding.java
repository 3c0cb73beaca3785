/*
 * Gives typed access to the scene_sort_item layout. inflate builds the view tree from that layout
 * and passes it to bind, which looks up the one cell view by id and wraps it, together with the
 * root, in a single object. If the cell is absent, bind throws instead.
 */
package com.calverex.smart.scene.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.widget.FrameLayout;
import com.calverex.smart.widget.common.cell.ThingCommonCell;
import com.calverex.smart.scene.home.R;

/** Binds scene_sort_item: cellSortScene. Every view is required. */
public final class SceneSortItemBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;
    @NonNull
    public final ThingCommonCell cellSortScene;

    private SceneSortItemBinding(@NonNull FrameLayout rootView, @NonNull ThingCommonCell cellSortScene) {
        this.rootView = rootView;
        this.cellSortScene = cellSortScene;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SceneSortItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SceneSortItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates against parent without attaching, so the parent only supplies layout params;
        // when attaching is asked for, addView below does it.
        View root = inflater.inflate(R.layout.scene_sort_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SceneSortItemBinding bind(@NonNull View rootView) {
        int id = 0;
        missingId: {
            id = R.id.cell_sort_scene;
            // findChildViewById searches beneath the root, not the root itself; a null result
            // leaves the block and reaches the throw.
            ThingCommonCell cellSortScene = ViewBindings.findChildViewById(rootView, id);
            if (cellSortScene == null) {
                break missingId;
            }
            // The cast requires the bound root to be a FrameLayout; any other root type fails with
            // ClassCastException.
            return new SceneSortItemBinding((FrameLayout) rootView, cellSortScene);
        }
        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}

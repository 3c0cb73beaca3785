/*
 * Inflates or wraps scene_fragment_invalid_list, holding its LinearLayout root, the RecyclerView
 * rv_scene_invalid and the TextViews tv_delete_all and tv_done. inflate builds and optionally
 * attaches the tree, then bind looks up the three children in order and throws on the first absent
 * one, so no binding exists with a null view.
 */
package com.calverex.smart.scene.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.calverex.smart.scene.home.R;

/** Binds scene_fragment_invalid_list: rvSceneInvalid, tvDeleteAll, tvDone. Every view is required. */
public final class SceneFragmentInvalidListBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final RecyclerView rvSceneInvalid;
    @NonNull
    public final TextView tvDeleteAll;
    @NonNull
    public final TextView tvDone;

    private SceneFragmentInvalidListBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView rvSceneInvalid, @NonNull TextView tvDeleteAll, @NonNull TextView tvDone) {
        this.rootView = rootView;
        this.rvSceneInvalid = rvSceneInvalid;
        this.tvDeleteAll = tvDeleteAll;
        this.tvDone = tvDone;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SceneFragmentInvalidListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SceneFragmentInvalidListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so the LinearLayout root is returned; attaching happens below,
        // and with attachToParent true the parent must be non-null.
        View root = inflater.inflate(R.layout.scene_fragment_invalid_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SceneFragmentInvalidListBinding bind(@NonNull View rootView) {
        // id is reassigned before each lookup so that after a break it still holds the id that
        // came back null.
        int id = 0;
        missingId: {
            id = R.id.rv_scene_invalid;
            RecyclerView rvSceneInvalid = ViewBindings.findChildViewById(rootView, id);
            if (rvSceneInvalid == null) {
                break missingId;
            }
            id = R.id.tv_delete_all;
            TextView tvDeleteAll = ViewBindings.findChildViewById(rootView, id);
            if (tvDeleteAll == null) {
                break missingId;
            }
            id = R.id.tv_done;
            TextView tvDone = ViewBindings.findChildViewById(rootView, id);
            if (tvDone == null) {
                break missingId;
            }
            // Reached only after all three lookups succeed; the cast requires the root to be a
            // LinearLayout.
            return new SceneFragmentInvalidListBinding((LinearLayout) rootView, rvSceneInvalid, tvDeleteAll, tvDone);
        }
        // For example, with rv_scene_invalid and tv_delete_all present but tv_done absent, this
        // names tv_done.
        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}

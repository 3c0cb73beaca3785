/*
 * Builds a binding for empty_item, either by inflating it or by wrapping an existing view. bind
 * looks up the image, the no-scene text and the add-scene text in that order. It returns a binding
 * only when all three exist, otherwise it throws with the first missing ID's resource name.
 */
package com.calverex.smart.scene.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.calverex.smart.scene.home.R;

/** Binds empty_item: ivEmpty, tvNoScene, tvAddScene. Every view is required. */
public final class EmptyItemBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final ImageView ivEmpty;
    @NonNull
    public final TextView tvNoScene;
    @NonNull
    public final TextView tvAddScene;

    private EmptyItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivEmpty, @NonNull TextView tvNoScene, @NonNull TextView tvAddScene) {
        this.rootView = rootView;
        this.ivEmpty = ivEmpty;
        this.tvNoScene = tvNoScene;
        this.tvAddScene = tvAddScene;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static EmptyItemBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is passed, so the root gets no parent layout params and is not attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static EmptyItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params; attaching happens below only when attachToParent
        // is true, and a true flag with a null parent throws NullPointerException.
        View root = inflater.inflate(R.layout.empty_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static EmptyItemBinding bind(@NonNull View rootView) {
        int id = 0;
        // The labelled block turns any failed lookup into a break to the throw, with id still
        // holding the ID just searched.
        missingId: {
            id = R.id.iv_empty;
            // The search runs through the root's children and their descendants but skips the root
            // itself.
            ImageView ivEmpty = ViewBindings.findChildViewById(rootView, id);
            if (ivEmpty == null) {
                break missingId;
            }
            id = R.id.tv_no_scene;
            TextView tvNoScene = ViewBindings.findChildViewById(rootView, id);
            if (tvNoScene == null) {
                break missingId;
            }
            // Example: if the image and tv_no_scene are found but tv_add_scene is not, id is
            // R.id.tv_add_scene and the message ends with that name.
            id = R.id.tv_add_scene;
            TextView tvAddScene = ViewBindings.findChildViewById(rootView, id);
            if (tvAddScene == null) {
                break missingId;
            }
            // Throws ClassCastException if the root is not a LinearLayout.
            return new EmptyItemBinding((LinearLayout) rootView, ivEmpty, tvNoScene, tvAddScene);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Gives typed access to the scene_ui_item_invalid_title layout. bind looks up the content
 * container and the tip text by id, then returns one object that holds both with the FrameLayout
 * root. The lookups run in order and stop at the first view that is missing.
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
import android.widget.LinearLayout;
import android.widget.TextView;
import com.calverex.smart.scene.home.R;

/** Binds scene_ui_item_invalid_title: content, tvTip. Every view is required. */
public final class SceneUiItemInvalidTitleBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;
    @NonNull
    public final LinearLayout content;
    @NonNull
    public final TextView tvTip;

    private SceneUiItemInvalidTitleBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout content, @NonNull TextView tvTip) {
        this.rootView = rootView;
        this.content = content;
        this.tvTip = tvTip;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SceneUiItemInvalidTitleBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SceneUiItemInvalidTitleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.scene_ui_item_invalid_title, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SceneUiItemInvalidTitleBinding bind(@NonNull View rootView) {
        // id always holds the id currently being looked up, so the error after the block names the
        // view that was missing. For example, if content is found but tv_tip is not, the message
        // ends in the resource name of tv_tip.
        int id = 0;
        missingId: {
            id = R.id.content;
            LinearLayout content = ViewBindings.findChildViewById(rootView, id);
            if (content == null) {
                break missingId;
            }
            id = R.id.tv_tip;
            TextView tvTip = ViewBindings.findChildViewById(rootView, id);
            if (tvTip == null) {
                break missingId;
            }
            return new SceneUiItemInvalidTitleBinding((FrameLayout) rootView, content, tvTip);
        }
        // getResourceName turns the int id into its package:type/entry name, so the message names
        // the missing view rather than a bare number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

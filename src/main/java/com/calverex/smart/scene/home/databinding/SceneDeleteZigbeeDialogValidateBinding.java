/*
 * Inflates or wraps scene_delete_zigbee_dialog_validate, holding its LinearLayout root, two
 * TextViews and one ImageView. inflate builds the tree, optionally adds it to a parent and passes
 * it to bind; bind finds tv_scene_name, iv_validate_anim and tv_is_validating in that order and
 * stops at the first one missing.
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

/** Binds scene_delete_zigbee_dialog_validate: tvSceneName, ivValidateAnim, tvIsValidating. Every view is required. */
public final class SceneDeleteZigbeeDialogValidateBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final TextView tvSceneName;
    @NonNull
    public final ImageView ivValidateAnim;
    @NonNull
    public final TextView tvIsValidating;

    private SceneDeleteZigbeeDialogValidateBinding(@NonNull LinearLayout rootView, @NonNull TextView tvSceneName, @NonNull ImageView ivValidateAnim, @NonNull TextView tvIsValidating) {
        this.rootView = rootView;
        this.tvSceneName = tvSceneName;
        this.ivValidateAnim = ivValidateAnim;
        this.tvIsValidating = tvIsValidating;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SceneDeleteZigbeeDialogValidateBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SceneDeleteZigbeeDialogValidateBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches, so the result is the layout's root and not the parent; the
        // parent only contributes layout parameters.
        View root = inflater.inflate(R.layout.scene_delete_zigbee_dialog_validate, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SceneDeleteZigbeeDialogValidateBinding bind(@NonNull View rootView) {
        // The initial 0 is overwritten before any break, so the error path always reports a real
        // layout id.
        int id = 0;
        missingId: {
            id = R.id.tv_scene_name;
            TextView tvSceneName = ViewBindings.findChildViewById(rootView, id);
            if (tvSceneName == null) {
                break missingId;
            }
            id = R.id.iv_validate_anim;
            // If the ImageView is missing, id still equals R.id.iv_validate_anim when the block is
            // left, so the message names that view rather than tv_scene_name.
            ImageView ivValidateAnim = ViewBindings.findChildViewById(rootView, id);
            if (ivValidateAnim == null) {
                break missingId;
            }
            id = R.id.tv_is_validating;
            TextView tvIsValidating = ViewBindings.findChildViewById(rootView, id);
            if (tvIsValidating == null) {
                break missingId;
            }
            return new SceneDeleteZigbeeDialogValidateBinding((LinearLayout) rootView, tvSceneName, ivValidateAnim, tvIsValidating);
        }
        // Reached only through a break; getResourceName gives the id's full resource name for the
        // message.
        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}

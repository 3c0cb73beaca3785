/*
 * Builds a binding for guide_dialog_fragment, either by inflating it or by wrapping an existing
 * view. bind finds the ViewPager2 first, then the action image. It stops at the first ID it cannot
 * find and throws with that ID's resource name, so a returned binding always holds both views
 * under a LinearLayout root.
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
import androidx.viewpager2.widget.ViewPager2;
import com.calverex.smart.scene.home.R;

/** Binds guide_dialog_fragment: vpContent, ivActionButton. Every view is required. */
public final class GuideDialogFragmentBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final ViewPager2 vpContent;
    @NonNull
    public final ImageView ivActionButton;

    private GuideDialogFragmentBinding(@NonNull LinearLayout rootView, @NonNull ViewPager2 vpContent, @NonNull ImageView ivActionButton) {
        this.rootView = rootView;
        this.vpContent = vpContent;
        this.ivActionButton = ivActionButton;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static GuideDialogFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is passed, so the root gets no parent layout params and is not attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static GuideDialogFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params; addView attaches the view afterwards only when
        // attachToParent is true.
        View root = inflater.inflate(R.layout.guide_dialog_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static GuideDialogFragmentBinding bind(@NonNull View rootView) {
        // id is set before each lookup, so a break leaves it holding the ID that was not found.
        int id = 0;
        missingId: {
            id = R.id.vp_content;
            // The search covers the root's descendants but not the root itself; a non-ViewGroup
            // root finds nothing.
            ViewPager2 vpContent = ViewBindings.findChildViewById(rootView, id);
            if (vpContent == null) {
                break missingId;
            }
            // Example: if vp_content is found but iv_action_button is not, id is
            // R.id.iv_action_button when the break jumps to the throw.
            id = R.id.iv_action_button;
            ImageView ivActionButton = ViewBindings.findChildViewById(rootView, id);
            if (ivActionButton == null) {
                break missingId;
            }
            // Throws ClassCastException if the root is not a LinearLayout.
            return new GuideDialogFragmentBinding((LinearLayout) rootView, vpContent, ivActionButton);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

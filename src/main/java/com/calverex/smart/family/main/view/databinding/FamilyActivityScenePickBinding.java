/*
 * Binds a layout holding a toolbar and a FrameLayout container under a LinearLayout root. The
 * toolbar child is wrapped in its own binding, so its inner views are reached through
 * actionBarLayout. bind resolves the toolbar first, then the container, and throws naming the
 * first id that is absent.
 */
package com.calverex.smart.family.main.view.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.family.main.view.R;

public final class FamilyActivityScenePickBinding implements ViewBinding {
    /**
     * Unlike a plain View field, this is a nested binding produced by
     * FamilyToolbarTopViewBinding.bind on the child found under action_bar_layout.
     */
    public final FamilyToolbarTopViewBinding actionBarLayout;
    public final FrameLayout container;
    private final LinearLayout rootView;

    private FamilyActivityScenePickBinding(LinearLayout rootView, FamilyToolbarTopViewBinding actionBarLayout, FrameLayout container) {
        this.rootView = rootView;
        this.actionBarLayout = actionBarLayout;
        this.container = container;
    }

    @Override // androidx.viewbinding.ViewBinding
    public LinearLayout getRoot() {
        return this.rootView;
    }

    public static FamilyActivityScenePickBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Passes parent to the inflater for layout parameters only; when attachToParent is true,
     * parent must be non-null for the addView call.
     */
    public static FamilyActivityScenePickBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.family_activity_scene_pick, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FamilyActivityScenePickBinding bind(View rootView) {
        int id = R.id.action_bar_layout;
        View actionBarLayoutView = ViewBindings.findChildViewById(rootView, id);
        if (actionBarLayoutView != null) {
            // The nested bind runs before container is checked, so it has already run on the
            // toolbar by the time a missing container leads to the throw.
            FamilyToolbarTopViewBinding actionBarLayoutBinding = FamilyToolbarTopViewBinding.bind(actionBarLayoutView);
            id = R.id.container;
            FrameLayout container = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (container != null) {
                // Reached only with both children present; rootView is cast to LinearLayout.
                return new FamilyActivityScenePickBinding((LinearLayout) rootView, actionBarLayoutBinding, container);
            }
        }
        // id names whichever of the two lookups returned null.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}

/*
 * Binds a list fragment layout whose root is a RelativeLayout and which holds a list plus an
 * empty-state group. inflate inflates the layout and passes its root to bind, which can also be
 * used alone on an existing tree. bind resolves five children in order, starting with the empty
 * image, since this layout has no action bar. It throws, naming the first id not found.
 */
package com.calverex.smart.family.main.view.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.family.main.view.R;

public final class FamilyFragmentSceneListBinding implements ViewBinding {
    public final ImageView ivEmpty;
    public final RelativeLayout rlEmpty;
    /**
     * The root and rlEmpty are both RelativeLayout but are separate views: the root is cast, while
     * rlEmpty is looked up under it by id.
     */
    private final RelativeLayout rootView;
    /**
     * A RecyclerView found under swipe_target; bind casts to RecyclerView, so the layout must
     * declare that type or a subclass.
     */
    public final RecyclerView swipeTarget;
    public final TextView tvAddScene;
    public final TextView tvNoScene;

    private FamilyFragmentSceneListBinding(RelativeLayout rootView, ImageView ivEmpty, RelativeLayout rlEmpty, RecyclerView swipeTarget, TextView tvAddScene, TextView tvNoScene) {
        this.rootView = rootView;
        this.ivEmpty = ivEmpty;
        this.rlEmpty = rlEmpty;
        this.swipeTarget = swipeTarget;
        this.tvAddScene = tvAddScene;
        this.tvNoScene = tvNoScene;
    }

    @Override // androidx.viewbinding.ViewBinding
    public RelativeLayout getRoot() {
        return this.rootView;
    }

    public static FamilyFragmentSceneListBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Because attachToRoot is false, parent only provides layout parameters; addView runs when
     * attachToParent is true, which then needs a non-null parent.
     */
    public static FamilyFragmentSceneListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.family_fragment_scene_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FamilyFragmentSceneListBinding bind(View rootView) {
        // The first lookup is iv_empty, so a missing iv_empty is reported even if later children
        // are also absent.
        int id = R.id.iv_empty;
        ImageView ivEmpty = (ImageView) ViewBindings.findChildViewById(rootView, id);
        if (ivEmpty != null) {
            id = R.id.rl_empty;
            RelativeLayout rlEmpty = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
            if (rlEmpty != null) {
                id = R.id.swipe_target;
                RecyclerView swipeTarget = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
                if (swipeTarget != null) {
                    id = R.id.tv_add_scene;
                    TextView tvAddScene = (TextView) ViewBindings.findChildViewById(rootView, id);
                    if (tvAddScene != null) {
                        id = R.id.tv_no_scene;
                        TextView tvNoScene = (TextView) ViewBindings.findChildViewById(rootView, id);
                        if (tvNoScene != null) {
                            // Only reached after all five lookups succeed; rootView is cast to
                            // RelativeLayout.
                            return new FamilyFragmentSceneListBinding((RelativeLayout) rootView, ivEmpty, rlEmpty, swipeTarget, tvAddScene, tvNoScene);
                        }
                    }
                }
            }
        }
        // The message carries the resource name of the last id tried, which is the first one
        // missing.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}

/*
 * Binds the views of a picker layout made of a list and an empty-state group, with a LinearLayout
 * root. Callers get an instance from inflate, which inflates the layout and calls bind, or call
 * bind on an existing tree. bind finds six children in a fixed order: action bar, empty image,
 * empty container, list and two texts. The constructor runs only when every child exists;
 * otherwise the first missing id is reported in a NullPointerException.
 */
package com.calverex.smart.family.main.view.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.family.main.view.R;

public final class FamilyActivityRoomPickBinding implements ViewBinding {
    public final View actionBarLayout;
    public final ImageView ivEmpty;
    /**
     * A RelativeLayout looked up by rl_empty; the cast in bind fails if the layout declares
     * another type under that id.
     */
    public final RelativeLayout rlEmpty;
    private final LinearLayout rootView;
    public final RecyclerView rv;
    public final TextView tvAddScene;
    public final TextView tvNoScene;

    private FamilyActivityRoomPickBinding(LinearLayout rootView, View actionBarLayout, ImageView ivEmpty, RelativeLayout rlEmpty, RecyclerView rv, TextView tvAddScene, TextView tvNoScene) {
        this.rootView = rootView;
        this.actionBarLayout = actionBarLayout;
        this.ivEmpty = ivEmpty;
        this.rlEmpty = rlEmpty;
        this.rv = rv;
        this.tvAddScene = tvAddScene;
        this.tvNoScene = tvNoScene;
    }

    @Override // androidx.viewbinding.ViewBinding
    public LinearLayout getRoot() {
        return this.rootView;
    }

    public static FamilyActivityRoomPickBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The inflater gets parent only for layout parameters, since attachToRoot is false; addView
     * then attaches the root when attachToParent is true, and parent must not be null in that
     * case.
     */
    public static FamilyActivityRoomPickBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.family_activity_room_pick, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FamilyActivityRoomPickBinding bind(View rootView) {
        // Each lookup first stores its id, so if the chain breaks at, say, rv after three
        // successes, the throw reports rv.
        int id = R.id.action_bar_layout;
        View actionBarLayout = ViewBindings.findChildViewById(rootView, id);
        if (actionBarLayout != null) {
            id = R.id.iv_empty;
            ImageView ivEmpty = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivEmpty != null) {
                id = R.id.rl_empty;
                RelativeLayout rlEmpty = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
                if (rlEmpty != null) {
                    id = R.id.rv;
                    RecyclerView rv = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
                    if (rv != null) {
                        id = R.id.tv_add_scene;
                        TextView tvAddScene = (TextView) ViewBindings.findChildViewById(rootView, id);
                        if (tvAddScene != null) {
                            id = R.id.tv_no_scene;
                            TextView tvNoScene = (TextView) ViewBindings.findChildViewById(rootView, id);
                            if (tvNoScene != null) {
                                // Only reachable with all six children found; the root view itself
                                // is cast to LinearLayout.
                                return new FamilyActivityRoomPickBinding((LinearLayout) rootView, actionBarLayout, ivEmpty, rlEmpty, rv, tvAddScene, tvNoScene);
                            }
                        }
                    }
                }
            }
        }
        // Names the first absent child through getResourceName, so a caller never receives a
        // binding with a null field.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}

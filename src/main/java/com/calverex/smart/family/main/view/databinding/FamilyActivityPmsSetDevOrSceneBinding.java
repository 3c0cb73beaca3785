/*
 * Gives typed access to the views of an inflated activity layout, so callers do not have to repeat
 * findViewById. inflate creates the view tree from the layout resource and passes its root to
 * bind; bind can also be called directly on a tree that already exists. bind looks up seven
 * children by id in a fixed order and wraps the empty-state child in its own binding. It builds
 * the object only when every lookup succeeds, and otherwise throws an exception naming the first
 * id it could not find.
 */
package com.calverex.smart.family.main.view.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.family.main.view.R;

public final class FamilyActivityPmsSetDevOrSceneBinding implements ViewBinding {
    public final View actionBarLayout;
    public final TextView imvFilterCount;
    /**
     * Holds a nested binding, not a raw view: bind passes the found child to
     * FamilyPmsEmptyLayoutBinding.bind, and the inner views are reached through that object.
     */
    public final FamilyPmsEmptyLayoutBinding layoutEmpty;
    public final ConstraintLayout layoutFilter;
    public final RecyclerView rcv;
    /**
     * Private and returned by getRoot; bind casts the incoming view to ConstraintLayout, so a
     * layout whose root is another type fails with ClassCastException.
     */
    private final ConstraintLayout rootView;
    public final TextView tvFilter;
    public final TextView tvSize;

    private FamilyActivityPmsSetDevOrSceneBinding(ConstraintLayout rootView, View actionBarLayout, TextView imvFilterCount, FamilyPmsEmptyLayoutBinding layoutEmpty, ConstraintLayout layoutFilter, RecyclerView rcv, TextView tvFilter, TextView tvSize) {
        this.rootView = rootView;
        this.actionBarLayout = actionBarLayout;
        this.imvFilterCount = imvFilterCount;
        this.layoutEmpty = layoutEmpty;
        this.layoutFilter = layoutFilter;
        this.rcv = rcv;
        this.tvFilter = tvFilter;
        this.tvSize = tvSize;
    }

    @Override // androidx.viewbinding.ViewBinding
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static FamilyActivityPmsSetDevOrSceneBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates with attachToRoot false and then adds the root by hand. This way parent still
     * supplies layout parameters, but the inflater returns the new root instead of parent, and
     * bind gets the right view. When attachToParent is true, parent must be non-null because
     * addView is called on it.
     */
    public static FamilyActivityPmsSetDevOrSceneBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.family_activity_pms_set_dev_or_scene, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FamilyActivityPmsSetDevOrSceneBinding bind(View rootView) {
        // id is reassigned before each lookup. When a lookup returns null and control falls out of
        // the nested ifs, id still holds the id that failed. For example, if action_bar_layout and
        // imvFilterCount are found but layoutEmpty is not, the message names layoutEmpty.
        int id = R.id.action_bar_layout;
        View actionBarLayout = ViewBindings.findChildViewById(rootView, id);
        if (actionBarLayout != null) {
            id = R.id.imvFilterCount;
            TextView imvFilterCount = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (imvFilterCount != null) {
                id = R.id.layoutEmpty;
                View layoutEmptyView = ViewBindings.findChildViewById(rootView, id);
                if (layoutEmptyView != null) {
                    FamilyPmsEmptyLayoutBinding layoutEmptyBinding = FamilyPmsEmptyLayoutBinding.bind(layoutEmptyView);
                    id = R.id.layoutFilter;
                    ConstraintLayout layoutFilter = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
                    if (layoutFilter != null) {
                        id = R.id.rcv;
                        RecyclerView rcv = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
                        if (rcv != null) {
                            id = R.id.tvFilter;
                            TextView tvFilter = (TextView) ViewBindings.findChildViewById(rootView, id);
                            if (tvFilter != null) {
                                id = R.id.tvSize;
                                TextView tvSize = (TextView) ViewBindings.findChildViewById(rootView, id);
                                if (tvSize != null) {
                                    // Reached only when all seven lookups are non-null; the root
                                    // is cast, not looked up.
                                    return new FamilyActivityPmsSetDevOrSceneBinding((ConstraintLayout) rootView, actionBarLayout, imvFilterCount, layoutEmptyBinding, layoutFilter, rcv, tvFilter, tvSize);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Turns the first missing child into an exception carrying its resource name from
        // getResourceName, so a binding with a null field is never returned.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}

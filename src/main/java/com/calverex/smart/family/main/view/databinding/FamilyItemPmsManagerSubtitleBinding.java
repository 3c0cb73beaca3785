/*
 * Binds a list-item layout with a ConstraintLayout root: a Barrier, an arrow image and three
 * texts. inflate builds the item and calls bind; an existing item view can be passed to bind
 * directly. bind resolves the five children in a fixed order. It returns a binding only when all
 * are present, and otherwise throws naming the first missing id.
 */
package com.calverex.smart.family.main.view.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.family.main.view.R;

public final class FamilyItemPmsManagerSubtitleBinding implements ViewBinding {
    /**
     * A ConstraintLayout Barrier. It is a helper the layout uses to place other views, and bind
     * still requires it under the barrier id.
     */
    public final Barrier barrier;
    public final ImageView ivArrow;
    private final ConstraintLayout rootView;
    public final TextView tvEdit;
    public final TextView tvSubtitle;
    public final TextView tvTitle;

    private FamilyItemPmsManagerSubtitleBinding(ConstraintLayout rootView, Barrier barrier, ImageView ivArrow, TextView tvEdit, TextView tvSubtitle, TextView tvTitle) {
        this.rootView = rootView;
        this.barrier = barrier;
        this.ivArrow = ivArrow;
        this.tvEdit = tvEdit;
        this.tvSubtitle = tvSubtitle;
        this.tvTitle = tvTitle;
    }

    @Override // androidx.viewbinding.ViewBinding
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static FamilyItemPmsManagerSubtitleBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates against parent with attachToRoot false, so parent shapes layout parameters and the
     * inflater returns the item's root. The root is added to parent only on request, and parent
     * must then be non-null.
     */
    public static FamilyItemPmsManagerSubtitleBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.family_item_pms_manager_subtitle, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FamilyItemPmsManagerSubtitleBinding bind(View rootView) {
        // id is updated before each lookup so the throw below reports the one that returned null.
        // For example, a missing tv_edit after barrier and iv_arrow were found leaves id at
        // tv_edit.
        int id = R.id.barrier;
        Barrier barrier = (Barrier) ViewBindings.findChildViewById(rootView, id);
        if (barrier != null) {
            id = R.id.iv_arrow;
            ImageView ivArrow = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivArrow != null) {
                id = R.id.tv_edit;
                TextView tvEdit = (TextView) ViewBindings.findChildViewById(rootView, id);
                if (tvEdit != null) {
                    id = R.id.tv_subtitle;
                    TextView tvSubtitle = (TextView) ViewBindings.findChildViewById(rootView, id);
                    if (tvSubtitle != null) {
                        id = R.id.tv_title;
                        TextView tvTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
                        if (tvTitle != null) {
                            // All five children exist here; the cast of rootView to
                            // ConstraintLayout fails if the layout root is another type.
                            return new FamilyItemPmsManagerSubtitleBinding((ConstraintLayout) rootView, barrier, ivArrow, tvEdit, tvSubtitle, tvTitle);
                        }
                    }
                }
            }
        }
        // Turns a missing child into an exception with its resource name rather than returning a
        // binding holding null.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}

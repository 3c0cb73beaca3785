/*
 * Turns an inflated personal_third_party_single_item_view6 into typed fields, looking up badge,
 * iv_arrow, iv_icon and tv_name under its root in that order. Both inflate overloads inflate
 * unattached, add the root to the parent when asked, and then call bind. bind returns the binding
 * only when all four views are found; otherwise it throws naming the first id missing, and the
 * views already found are dropped.
 */
package com.calverex.smart.personal.center.plug.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.widget.ImageView;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.calverex.smart.widget.ThingBadge;
import com.facebook.drawee.view.SimpleDraweeView;
import com.calverex.smart.personal.center.plug.R;

/** Binds personal_third_party_single_item_view6: badge, ivArrow, ivIcon, tvName. Every view is required. */
public final class PersonalThirdPartySingleItemView6Binding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final ThingBadge badge;
    /**
     * Unlike the other single item layout, this one also has an arrow view, an ImageView.
     */
    @NonNull
    public final ImageView ivArrow;
    @NonNull
    public final SimpleDraweeView ivIcon;
    @NonNull
    public final TextView tvName;

    private PersonalThirdPartySingleItemView6Binding(@NonNull ConstraintLayout rootView, @NonNull ThingBadge badge, @NonNull ImageView ivArrow, @NonNull SimpleDraweeView ivIcon, @NonNull TextView tvName) {
        this.rootView = rootView;
        this.badge = badge;
        this.ivArrow = ivArrow;
        this.ivIcon = ivIcon;
        this.tvName = tvName;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PersonalThirdPartySingleItemView6Binding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with a null parent and no attaching, so the root has no layout params from a
        // parent yet.
        return inflate(inflater, null, false);
    }

    /**
     * attachToParent true needs a non-null parent, since addView is called on it with no check.
     */
    @NonNull
    public static PersonalThirdPartySingleItemView6Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.personal_third_party_single_item_view6, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PersonalThirdPartySingleItemView6Binding bind(@NonNull View rootView) {
        // id is set before every lookup, so when one returns null and breaks out of the block, the
        // exception below reports that very id; the starting 0 is always overwritten first.
        int id = 0;
        missingId: {
            id = R.id.badge;
            ThingBadge badge = ViewBindings.findChildViewById(rootView, id);
            if (badge == null) {
                break missingId;
            }
            id = R.id.iv_arrow;
            ImageView ivArrow = ViewBindings.findChildViewById(rootView, id);
            if (ivArrow == null) {
                break missingId;
            }
            id = R.id.iv_icon;
            SimpleDraweeView ivIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivIcon == null) {
                break missingId;
            }
            id = R.id.tv_name;
            TextView tvName = ViewBindings.findChildViewById(rootView, id);
            if (tvName == null) {
                break missingId;
            }
            // Reached only after all four lookups succeed; the root must be a ConstraintLayout or
            // the cast throws ClassCastException.
            return new PersonalThirdPartySingleItemView6Binding((ConstraintLayout) rootView, badge, ivArrow, ivIcon, tvName);
        }
        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}

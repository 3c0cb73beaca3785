/*
 * Turns an inflated personal_third_party_view6 into typed fields, looking up iv_arrow,
 * iv_background, tv_more_service_title and tv_name under its root in that order. This layout has
 * no badge and carries a background image and a more service title. The inflate overloads inflate
 * unattached, add the root to the parent when asked, and pass it to bind. bind returns a binding
 * only when all four views exist and otherwise throws naming the first id that was missing.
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
import com.facebook.drawee.view.SimpleDraweeView;
import com.calverex.smart.personal.center.plug.R;

/** Binds personal_third_party_view6: ivArrow, ivBackground, tvMoreServiceTitle, tvName. Every view is required. */
public final class PersonalThirdPartyView6Binding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final ImageView ivArrow;
    @NonNull
    public final SimpleDraweeView ivBackground;
    @NonNull
    public final TextView tvMoreServiceTitle;
    @NonNull
    public final TextView tvName;

    private PersonalThirdPartyView6Binding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivArrow, @NonNull SimpleDraweeView ivBackground, @NonNull TextView tvMoreServiceTitle, @NonNull TextView tvName) {
        this.rootView = rootView;
        this.ivArrow = ivArrow;
        this.ivBackground = ivBackground;
        this.tvMoreServiceTitle = tvMoreServiceTitle;
        this.tvName = tvName;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PersonalThirdPartyView6Binding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with a null parent and no attaching, so the root has no layout params from a
        // parent.
        return inflate(inflater, null, false);
    }

    /**
     * attachToParent true requires a non-null parent, since parent.addView is called on it
     * directly.
     */
    @NonNull
    public static PersonalThirdPartyView6Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.personal_third_party_view6, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PersonalThirdPartyView6Binding bind(@NonNull View rootView) {
        // Each lookup first stores its id here, so when one fails and breaks out of the block, the
        // exception reports that id; 0 is never what gets named.
        int id = 0;
        missingId: {
            id = R.id.iv_arrow;
            ImageView ivArrow = ViewBindings.findChildViewById(rootView, id);
            if (ivArrow == null) {
                break missingId;
            }
            id = R.id.iv_background;
            SimpleDraweeView ivBackground = ViewBindings.findChildViewById(rootView, id);
            if (ivBackground == null) {
                break missingId;
            }
            id = R.id.tv_more_service_title;
            TextView tvMoreServiceTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvMoreServiceTitle == null) {
                break missingId;
            }
            id = R.id.tv_name;
            TextView tvName = ViewBindings.findChildViewById(rootView, id);
            if (tvName == null) {
                break missingId;
            }
            // Reached only when all four lookups succeed; the root is cast to ConstraintLayout and
            // throws if the layout's top view is another class.
            return new PersonalThirdPartyView6Binding((ConstraintLayout) rootView, ivArrow, ivBackground, tvMoreServiceTitle, tvName);
        }
        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}

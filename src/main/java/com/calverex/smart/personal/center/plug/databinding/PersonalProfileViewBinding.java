/*
 * Turns an inflated personal_profile_view into typed fields by looking up eleven ids under its
 * root and casting each view found to its widget class. inflate inflates without attaching, adds
 * the root to the parent itself when asked, then hands the root to bind. bind checks the ids in
 * one fixed order and throws on the first one absent, so a binding exists only once every view is
 * found.
 */
package com.calverex.smart.personal.center.plug.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.personal.center.plug.R;
import com.calverex.smart.widget.ThingBadge;
import com.calverex.smart.widget.ThingSimpleDraweeView;

/**
 * Binds personal_profile_view: avatar, badge, icon-font arrow, nickname and mobile, and the medal
 * rows with three medal images and the count. Every one is required.
 */
public final class PersonalProfileViewBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final ThingBadge badge;
    @NonNull
    public final TextView ivArrow;
    @NonNull
    public final ThingSimpleDraweeView ivAvatar;
    @NonNull
    public final LinearLayout llMedalCount;
    @NonNull
    public final LinearLayout llMedalIcon;
    @NonNull
    public final ThingSimpleDraweeView medalFirst;
    @NonNull
    public final ThingSimpleDraweeView medalSecond;
    @NonNull
    public final ThingSimpleDraweeView medalThird;
    @NonNull
    public final TextView tvMedalCount;
    @NonNull
    public final TextView tvMobile;
    @NonNull
    public final TextView tvNickname;

    /**
     * Only bind calls this private constructor, passing the views in the same order as its ids
     * array.
     */
    private PersonalProfileViewBinding(@NonNull ConstraintLayout rootView, @NonNull ThingBadge badge,
                                       @NonNull TextView ivArrow, @NonNull ThingSimpleDraweeView ivAvatar,
                                       @NonNull LinearLayout llMedalCount, @NonNull LinearLayout llMedalIcon,
                                       @NonNull ThingSimpleDraweeView medalFirst,
                                       @NonNull ThingSimpleDraweeView medalSecond,
                                       @NonNull ThingSimpleDraweeView medalThird, @NonNull TextView tvMedalCount,
                                       @NonNull TextView tvMobile, @NonNull TextView tvNickname) {
        this.rootView = rootView;
        this.badge = badge;
        this.ivArrow = ivArrow;
        this.ivAvatar = ivAvatar;
        this.llMedalCount = llMedalCount;
        this.llMedalIcon = llMedalIcon;
        this.medalFirst = medalFirst;
        this.medalSecond = medalSecond;
        this.medalThird = medalThird;
        this.tvMedalCount = tvMedalCount;
        this.tvMobile = tvMobile;
        this.tvNickname = tvNickname;
    }

    /**
     * Returns the view bind was given, cast to ConstraintLayout, which is the layout's top view.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * The layout is inflated with attachToRoot false, so it still takes layout params from parent,
     * and is then added by hand; attachToParent true needs a non-null parent, since addView is
     * called on it directly.
     */
    @NonNull
    public static PersonalProfileViewBinding inflate(@NonNull LayoutInflater inflater,
                                                     @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.personal_profile_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PersonalProfileViewBinding bind(@NonNull View rootView) {
        // Each id's index here is the index its view takes in views and in the constructor call
        // below, from 0 for badge to 10 for tvNickname, so the array and the casts must change
        // together.
        int[] ids = {R.id.badge, R.id.iv_arrow, R.id.iv_avatar, R.id.ll_medal_count, R.id.ll_medal_icon,
                R.id.medal_first, R.id.medal_second, R.id.medal_third, R.id.tv_medal_count, R.id.tv_mobile,
                R.id.tv_nickname};
        View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = ViewBindings.findChildViewById(rootView, ids[i]);
            if (views[i] == null) {
                // If, say, only tv_mobile is absent, the loop reaches index 9 and throws naming
                // that id; the views found before it are dropped.
                String missingId = rootView.getResources().getResourceName(ids[i]);
                throw new NullPointerException("Missing required view with ID: ".concat(missingId));
            }
        }
        // Each cast assumes the view under that id is of the listed class; a layout with another
        // class there throws ClassCastException here, even though every id was found.
        return new PersonalProfileViewBinding((ConstraintLayout) rootView, (ThingBadge) views[0],
                (TextView) views[1], (ThingSimpleDraweeView) views[2], (LinearLayout) views[3],
                (LinearLayout) views[4], (ThingSimpleDraweeView) views[5], (ThingSimpleDraweeView) views[6],
                (ThingSimpleDraweeView) views[7], (TextView) views[8], (TextView) views[9], (TextView) views[10]);
    }
}

/*
 * Binds personal_profile_view6: a ConstraintLayout root with an avatar frame, a badge, an avatar
 * image, two medal rows, three medal images and three text views, all required. Callers create the
 * tree with inflate or adopt one with bind, then read the public fields. The root is exposed
 * twice, as getRoot() and as container. bind either returns a binding where every field is
 * non-null or throws, naming the first view it could not find.
 */
package com.calverex.smart.personal.center.plug.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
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

public final class PersonalProfileView6Binding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final FrameLayout avatarFrame;

    @NonNull
    public final ThingBadge badge;

    /**
     * Not looked up by id: it is the root view cast to ConstraintLayout, the same object getRoot()
     * returns.
     */
    @NonNull
    public final ConstraintLayout container;

    @NonNull
    public final ThingSimpleDraweeView ivAvatar;

    @NonNull
    public final LinearLayout llMedalCount;

    @NonNull
    public final LinearLayout llMedalIcon;

    @NonNull
    public final ImageView medalFirst;

    @NonNull
    public final ImageView medalSecond;

    @NonNull
    public final ImageView medalThird;

    @NonNull
    public final TextView tvMedalCount;

    @NonNull
    public final TextView tvMobile;

    @NonNull
    public final TextView tvNickname;

    /**
     * Private, so instances come only from bind, after all eleven lookups have succeeded.
     */
    private PersonalProfileView6Binding(@NonNull ConstraintLayout rootView,
                                        @NonNull FrameLayout avatarFrame, @NonNull ThingBadge badge,
                                        @NonNull ConstraintLayout container, @NonNull ThingSimpleDraweeView ivAvatar,
                                        @NonNull LinearLayout llMedalCount, @NonNull LinearLayout llMedalIcon,
                                        @NonNull ImageView medalFirst, @NonNull ImageView medalSecond,
                                        @NonNull ImageView medalThird, @NonNull TextView tvMedalCount,
                                        @NonNull TextView tvMobile, @NonNull TextView tvNickname) {
        this.rootView = rootView;
        this.avatarFrame = avatarFrame;
        this.badge = badge;
        this.container = container;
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

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PersonalProfileView6Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PersonalProfileView6Binding inflate(@NonNull LayoutInflater inflater,
                                                      @Nullable ViewGroup parent, boolean attachToParent) {
        // The view is inflated without attaching; addView below attaches it when asked. A true
        // flag therefore needs a non-null parent.
        View root = inflater.inflate(R.layout.personal_profile_view6, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PersonalProfileView6Binding bind(@NonNull View rootView) {
        int id;
        // id is reassigned before each of the eleven lookups, so a break carries the first failing
        // id. For example, if badge and tv_mobile are both absent, the badge check fails first and
        // the error names badge.
        missingId: {
            id = R.id.avatar_frame;
            FrameLayout avatarFrame = ViewBindings.findChildViewById(rootView, id);
            if (avatarFrame == null) {
                break missingId;
            }

            id = R.id.badge;
            ThingBadge badge = ViewBindings.findChildViewById(rootView, id);
            if (badge == null) {
                break missingId;
            }

            // This cast cannot break out of the block and needs no id. Because it sits after the
            // avatar_frame and badge lookups, a root of the wrong type throws ClassCastException
            // only if those two views were found. A missing avatar_frame is reported first.
            ConstraintLayout container = (ConstraintLayout) rootView;

            id = R.id.iv_avatar;
            // The lookup's generic result is cast to the declared type. A view with this id but a
            // different class throws ClassCastException rather than the missing-view error.
            ThingSimpleDraweeView ivAvatar = ViewBindings.findChildViewById(rootView, id);
            if (ivAvatar == null) {
                break missingId;
            }

            id = R.id.ll_medal_count;
            LinearLayout llMedalCount = ViewBindings.findChildViewById(rootView, id);
            if (llMedalCount == null) {
                break missingId;
            }

            id = R.id.ll_medal_icon;
            LinearLayout llMedalIcon = ViewBindings.findChildViewById(rootView, id);
            if (llMedalIcon == null) {
                break missingId;
            }

            id = R.id.medal_first;
            ImageView medalFirst = ViewBindings.findChildViewById(rootView, id);
            if (medalFirst == null) {
                break missingId;
            }

            id = R.id.medal_second;
            ImageView medalSecond = ViewBindings.findChildViewById(rootView, id);
            if (medalSecond == null) {
                break missingId;
            }

            id = R.id.medal_third;
            ImageView medalThird = ViewBindings.findChildViewById(rootView, id);
            if (medalThird == null) {
                break missingId;
            }

            id = R.id.tv_medal_count;
            TextView tvMedalCount = ViewBindings.findChildViewById(rootView, id);
            if (tvMedalCount == null) {
                break missingId;
            }

            id = R.id.tv_mobile;
            TextView tvMobile = ViewBindings.findChildViewById(rootView, id);
            if (tvMobile == null) {
                break missingId;
            }

            id = R.id.tv_nickname;
            TextView tvNickname = ViewBindings.findChildViewById(rootView, id);
            if (tvNickname == null) {
                break missingId;
            }

            // Arguments must match the constructor's parameter order. Several share a type (three
            // ImageViews, three TextViews, two LinearLayouts), so swapping neighbours would still
            // compile but bind the wrong views to the fields.
            return new PersonalProfileView6Binding((ConstraintLayout) rootView, avatarFrame, badge,
                    container, ivAvatar, llMedalCount, llMedalIcon, medalFirst, medalSecond, medalThird,
                    tvMedalCount, tvMobile, tvNickname);
        }
        // Resolves the int id to its resource name only on failure, so the message reads like
        // "Missing required view with ID: package:id/badge".
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

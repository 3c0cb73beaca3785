/*
 * Binds the family_activity_creation_guide layout to typed fields for its create button, logo
 * image, logout and skip texts, and title. inflate builds the layout and hands it to bind. bind
 * resolves the five children by ID in order and throws, naming the first one it cannot find.
 * Otherwise the private constructor stores them, and getRoot returns the ConstraintLayout root.
 */
package com.calverex.smart.family.main.view.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;
import com.calverex.smart.family.main.view.R;
import com.calverex.smart.uispecs.component.Button;

public final class FamilyActivityCreationGuideBinding implements ViewBinding {
    /**
     * Typed as the Button from the uispecs component package imported above, not
     * android.widget.Button, so the cast in bind expects that class in the layout.
     */
    @NonNull
    public final Button familyGuideCreateButton;
    /**
     * Typed as Fresco's SimpleDraweeView, the class the layout's logo view must have for the cast
     * in bind to succeed.
     */
    @NonNull
    public final SimpleDraweeView familyGuideLogo;
    @NonNull
    public final TextView familyGuideLogout;
    /**
     * Declared as a TextView whatever its name suggests, so only TextView members are available,
     * and the layout entry must be a TextView or a subclass.
     */
    @NonNull
    public final TextView familyGuideSkipButton;
    @NonNull
    public final TextView familyGuideTitle;
    @NonNull
    private final ConstraintLayout rootView;

    private FamilyActivityCreationGuideBinding(@NonNull ConstraintLayout constraintLayout, @NonNull Button familyGuideCreateButton, @NonNull SimpleDraweeView familyGuideLogo, @NonNull TextView familyGuideLogout, @NonNull TextView familyGuideSkipButton, @NonNull TextView familyGuideTitle) {
        this.rootView = constraintLayout;
        this.familyGuideCreateButton = familyGuideCreateButton;
        this.familyGuideLogo = familyGuideLogo;
        this.familyGuideLogout = familyGuideLogout;
        this.familyGuideSkipButton = familyGuideSkipButton;
        this.familyGuideTitle = familyGuideTitle;
    }

    @NonNull
    public static FamilyActivityCreationGuideBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static FamilyActivityCreationGuideBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToRoot) {
        // The parent only supplies layout params here because attachToRoot is passed as false. The
        // addView below attaches when asked and needs a non-null viewGroup in that case.
        View inflatedView = layoutInflater.inflate(R.layout.family_activity_creation_guide, viewGroup, false);
        if (attachToRoot) {
            viewGroup.addView(inflatedView);
        }
        return bind(inflatedView);
    }

    @NonNull
    public static FamilyActivityCreationGuideBinding bind(@NonNull View view) {
        // id tracks the lookup in progress so the exception names the first missing child. For
        // example, if family_guide_logout is absent, the first two checks pass, the third fails,
        // and id is R.id.family_guide_logout when the message is built.
        int id = R.id.family_guide_create_button;
        Button familyGuideCreateButton = (Button) ViewBindings.findChildViewById(view, id);
        if (familyGuideCreateButton != null) {
            id = R.id.family_guide_logo;
            SimpleDraweeView familyGuideLogo = (SimpleDraweeView) ViewBindings.findChildViewById(view, id);
            if (familyGuideLogo != null) {
                id = R.id.family_guide_logout;
                TextView familyGuideLogout = (TextView) ViewBindings.findChildViewById(view, id);
                if (familyGuideLogout != null) {
                    id = R.id.family_guide_skip_button;
                    TextView familyGuideSkipButton = (TextView) ViewBindings.findChildViewById(view, id);
                    if (familyGuideSkipButton != null) {
                        id = R.id.family_guide_title;
                        TextView familyGuideTitle = (TextView) ViewBindings.findChildViewById(view, id);
                        if (familyGuideTitle != null) {
                            return new FamilyActivityCreationGuideBinding((ConstraintLayout) view, familyGuideCreateButton, familyGuideLogo, familyGuideLogout, familyGuideSkipButton, familyGuideTitle);
                        }
                    }
                }
            }
        }
        // getResourceName turns the failed id into its package:id/name form, so the message
        // identifies the layout entry to restore.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }
}

/*
 * Builds a binding for normal_automation_item, either by inflating it or by wrapping an existing
 * view. It holds the same single SceneAutoCardViewWrapper ID, card_automation, as the invalid
 * automation item. Both inflate overloads end in bind, which returns the binding with its
 * FrameLayout root or throws naming the missing ID.
 */
package com.calverex.smart.scene.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.widget.FrameLayout;
import com.calverex.smart.uibizcomponents.sceneAutoCard.wrapper.SceneAutoCardViewWrapper;
import com.calverex.smart.scene.home.R;

/** Binds normal_automation_item: cardAutomation. Every view is required. */
public final class NormalAutomationItemBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;
    @NonNull
    public final SceneAutoCardViewWrapper cardAutomation;

    private NormalAutomationItemBinding(@NonNull FrameLayout rootView, @NonNull SceneAutoCardViewWrapper cardAutomation) {
        this.rootView = rootView;
        this.cardAutomation = cardAutomation;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static NormalAutomationItemBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the root has no parent layout params and is left detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static NormalAutomationItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent is not forwarded; the parent only supplies layout params, and addView
        // attaches the view afterwards when asked.
        View root = inflater.inflate(R.layout.normal_automation_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static NormalAutomationItemBinding bind(@NonNull View rootView) {
        int id = 0;
        missingId: {
            // id is assigned before the lookup so the exception below can name it.
            id = R.id.card_automation;
            // The search covers descendants of the root, not the root itself; a non-ViewGroup root
            // yields null and reaches the throw.
            SceneAutoCardViewWrapper cardAutomation = ViewBindings.findChildViewById(rootView, id);
            if (cardAutomation == null) {
                break missingId;
            }
            // Throws ClassCastException if the root is not a FrameLayout.
            return new NormalAutomationItemBinding((FrameLayout) rootView, cardAutomation);
        }
        // The message carries the ID's resource name rather than its int value.
        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}

/*
 * Binds the personal_fragment_message layout, whose root is a CoordinatorLayout. Its only exposed
 * child is a nested PersonalViewDeleteBinding built over the view with id view_edit. inflate
 * builds the tree and passes it to bind. bind finds view_edit, throws if it is missing, and
 * otherwise lets the nested binding resolve that view's own children.
 */
package com.calverex.smart.message.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.message.R;

/**
 * 消息中心
 */
public final class PersonalFragmentMessageBinding implements ViewBinding {
    @NonNull
    private final CoordinatorLayout rootView;

    /**
     * Nested binding rather than a raw view, so callers reach the children of view_edit through
     * it.
     */
    @NonNull
    public final PersonalViewDeleteBinding viewEdit;

    private PersonalFragmentMessageBinding(@NonNull CoordinatorLayout rootView,
            @NonNull PersonalViewDeleteBinding viewEdit) {
        this.rootView = rootView;
        this.viewEdit = viewEdit;
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PersonalFragmentMessageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PersonalFragmentMessageBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Parent is used for layout params only; attaching is done below on request.
        View root = inflater.inflate(R.layout.personal_fragment_message, parent, false);
        // attachToParent true with a null parent makes addView throw a NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PersonalFragmentMessageBinding bind(@NonNull View rootView) {
        int id = R.id.view_edit;
        // Found as a plain View because only its presence is checked here; typed lookups inside it
        // are left to the nested binding.
        View viewEdit = ViewBindings.findChildViewById(rootView, id);
        if (viewEdit == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // Runs only after view_edit has been found. Failures inside that view come from the nested
        // binding's bind, not from this method's check.
        PersonalViewDeleteBinding binding_viewEdit = PersonalViewDeleteBinding.bind(viewEdit);
        // The cast throws ClassCastException if the root is not a CoordinatorLayout.
        return new PersonalFragmentMessageBinding((CoordinatorLayout) rootView, binding_viewEdit);
    }
}

/*
 * Binds the create-family layout, a LinearLayout root with a confirm button and an
 * AppCompatEditText name field, to typed fields. Either inflate overload builds the root and calls
 * bind, and bind can also be used directly on an inflated root. bind requires both views and
 * throws a NullPointerException naming the first missing ID.
 */
package com.ty.treeow.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ty.treeow.R;

/**
 * A view binding object class for the layout file {@code R.layout.fragment_family_create}.
 */
public final class FragmentFamilyCreateBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /** Reference to the view element with ID {@code R.id.fragment_family_confirm} */
    @NonNull
    public final Button fragmentFamilyConfirm /*R.id.fragment_family_confirm*/;

    /** Reference to the view element with ID {@code R.id.fragment_input_family_name} */
    @NonNull
    public final AppCompatEditText fragmentInputFamilyName /*R.id.fragment_input_family_name*/;

    private FragmentFamilyCreateBinding(@NonNull LinearLayout rootView,
            @NonNull Button fragmentFamilyConfirm,
            @NonNull AppCompatEditText fragmentInputFamilyName) {
        this.rootView = rootView;
        this.fragmentFamilyConfirm = fragmentFamilyConfirm;
        this.fragmentInputFamilyName = fragmentInputFamilyName;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentFamilyCreateBinding inflate(@NonNull LayoutInflater inflater) {
        // Produces a detached root with no parent layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentFamilyCreateBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToParent is never forwarded to the inflater, so the returned view is the layout's
        // own root; attaching happens just below, and only then is a non-null parent needed.
        View root = inflater.inflate(R.layout.fragment_family_create, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Looks up the child views, throwing if any required view is missing. */
    @NonNull
    public static FragmentFamilyCreateBinding bind(@NonNull View rootView) {
        // The confirm button is looked up before the name field; if the button is missing, the
        // field is never searched and the message names fragment_family_confirm.
        int id = R.id.fragment_family_confirm;
        Button fragmentFamilyConfirm = (Button) ViewBindings.findChildViewById(rootView, id);
        if (fragmentFamilyConfirm != null) {
            id = R.id.fragment_input_family_name;
            // The name field must be an AppCompatEditText; a view of another type under this ID
            // throws ClassCastException.
            AppCompatEditText fragmentInputFamilyName =
                    (AppCompatEditText) ViewBindings.findChildViewById(rootView, id);
            if (fragmentInputFamilyName != null) {
                return new FragmentFamilyCreateBinding((LinearLayout) rootView, fragmentFamilyConfirm,
                        fragmentInputFamilyName);
            }
        }
        // Only reached from a failed lookup, with id still holding that lookup's ID.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

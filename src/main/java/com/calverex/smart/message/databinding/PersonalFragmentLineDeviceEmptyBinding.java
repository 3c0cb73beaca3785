/*
 * Binds the personal_fragment_line_device_empty layout, which has a ConstraintLayout root, and
 * exposes its one ImageView. inflate builds the tree and passes it to bind. With only a single
 * lookup, bind checks it directly and throws at once if the view is missing.
 */
package com.calverex.smart.message.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.message.R;

public final class PersonalFragmentLineDeviceEmptyBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView ivLineEmpty;

    /**
     * Private; bind is the only caller.
     */
    private PersonalFragmentLineDeviceEmptyBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView ivLineEmpty) {
        this.rootView = rootView;
        this.ivLineEmpty = ivLineEmpty;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PersonalFragmentLineDeviceEmptyBinding inflate(
            @NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PersonalFragmentLineDeviceEmptyBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Parent is used for layout params only; attaching happens below when requested.
        View root = inflater.inflate(R.layout.personal_fragment_line_device_empty, parent, false);
        // attachToParent true requires a non-null parent, or addView throws a
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PersonalFragmentLineDeviceEmptyBinding bind(@NonNull View rootView) {
        int id = R.id.iv_line_empty;
        ImageView ivLineEmpty = ViewBindings.findChildViewById(rootView, id);
        // A missing iv_line_empty ends bind with a NullPointerException that carries the id's
        // resource name.
        if (ivLineEmpty == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // Reached only after the lookup succeeds. The cast throws ClassCastException if the root
        // is not a ConstraintLayout.
        return new PersonalFragmentLineDeviceEmptyBinding((ConstraintLayout) rootView, ivLineEmpty);
    }
}

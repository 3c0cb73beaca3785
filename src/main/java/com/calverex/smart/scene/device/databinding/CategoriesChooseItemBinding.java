/*
 * Wraps the categories_choose_item layout, whose root is itself a ThingTextView and which has no
 * child views to look up. Because of that, bind does no ID checks and never throws the
 * missing-view error the other bindings raise; it only casts.
 */
package com.calverex.smart.scene.device.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.calverex.smart.scene.device.R;
import com.calverex.smart.widget.ThingTextView;

/** Binds categories_choose_item. Every view is required. */
public final class CategoriesChooseItemBinding implements ViewBinding {
    @NonNull
    private final ThingTextView rootView;

    private CategoriesChooseItemBinding(@NonNull ThingTextView rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public ThingTextView getRoot() {
        return rootView;
    }

    @NonNull
    public static CategoriesChooseItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CategoriesChooseItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.categories_choose_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CategoriesChooseItemBinding bind(@NonNull View rootView) {
        // A root of any type other than ThingTextView fails here with ClassCastException; getRoot
        // then returns this same typed view.
        return new CategoriesChooseItemBinding((ThingTextView) rootView);
    }
}

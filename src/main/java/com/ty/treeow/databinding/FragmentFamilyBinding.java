/*
 * Binds the family fragment layout, a LinearLayout root holding an add-family text view and a
 * RecyclerView. The inflate overloads produce the root and pass it to bind. bind looks up both
 * children and either returns a binding holding them or throws, naming the first one missing.
 */
package com.ty.treeow.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ty.treeow.R;

/**
 * A view binding object class for the layout file {@code R.layout.fragment_family}.
 */
public final class FragmentFamilyBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /** Reference to the view element with ID {@code R.id.fragment_add_family} */
    @NonNull
    public final TextView fragmentAddFamily /*R.id.fragment_add_family*/;

    /** Reference to the view element with ID {@code R.id.recycler_family} */
    @NonNull
    public final RecyclerView recyclerFamily /*R.id.recycler_family*/;

    private FragmentFamilyBinding(@NonNull LinearLayout rootView, @NonNull TextView fragmentAddFamily,
            @NonNull RecyclerView recyclerFamily) {
        this.rootView = rootView;
        this.fragmentAddFamily = fragmentAddFamily;
        this.recyclerFamily = recyclerFamily;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentFamilyBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentFamilyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflates unattached; parent, when given, only informs layout params.
        View root = inflater.inflate(R.layout.fragment_family, parent, false);
        if (attachToParent) {
            // Reached only when attachToParent is true, which requires a non-null parent.
            parent.addView(root);
        }
        return bind(root);
    }

    /** Looks up the child views, throwing if any required view is missing. */
    @NonNull
    public static FragmentFamilyBinding bind(@NonNull View rootView) {
        // fragment_add_family is checked first, so if both views are absent the error names
        // fragment_add_family.
        int id = R.id.fragment_add_family;
        TextView fragmentAddFamily = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (fragmentAddFamily != null) {
            id = R.id.recycler_family;
            RecyclerView recyclerFamily = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (recyclerFamily != null) {
                // The cast requires the root to be a LinearLayout; other root types throw
                // ClassCastException.
                return new FragmentFamilyBinding((LinearLayout) rootView, fragmentAddFamily, recyclerFamily);
            }
        }
        // id is the ID of the lookup that returned null, turned into its resource name for the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

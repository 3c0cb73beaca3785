package com.ty.treeow.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ty.treeow.R;

/**
 * A view binding object class for the layout file {@code R.layout.dialog_temp_unit}.
 */
public final class DialogTempUnitBinding implements ViewBinding {
    /**
     * The layout's top-level view, returned by getRoot.
     */
    @NonNull
    private final LinearLayout rootView;

    /** Reference to the view element with ID {@code R.id.tvCUnit} */
    @NonNull
    public final TextView tvCUnit /*R.id.tvCUnit*/;

    /** Reference to the view element with ID {@code R.id.tvCancel} */
    @NonNull
    public final TextView tvCancel /*R.id.tvCancel*/;

    /** Reference to the view element with ID {@code R.id.tvFUnit} */
    @NonNull
    public final TextView tvFUnit /*R.id.tvFUnit*/;

    /**
     * Reached only through bind, after all three views were found.
     */
    private DialogTempUnitBinding(@NonNull LinearLayout rootView, @NonNull TextView tvCUnit,
            @NonNull TextView tvCancel, @NonNull TextView tvFUnit) {
        this.rootView = rootView;
        this.tvCUnit = tvCUnit;
        this.tvCancel = tvCancel;
        this.tvFUnit = tvFUnit;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogTempUnitBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogTempUnitBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflated detached so that the parent's layout params still apply but the layout root,
        // not the parent, is returned. Attaching is handled by the addView below.
        View root = inflater.inflate(R.layout.dialog_temp_unit, parent, false);
        // Passing true with a null parent makes addView throw a NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Looks up the child views, throwing if any required view is missing. */
    @NonNull
    public static DialogTempUnitBinding bind(@NonNull View rootView) {
        // id is updated before each lookup, so when one fails it still names that view. For
        // example, a missing tvCancel yields a message ending in ":id/tvCancel".
        int id = R.id.tvCUnit;
        TextView tvCUnit = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (tvCUnit != null) {
            id = R.id.tvCancel;
            TextView tvCancel = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvCancel != null) {
                id = R.id.tvFUnit;
                TextView tvFUnit = (TextView) ViewBindings.findChildViewById(rootView, id);
                if (tvFUnit != null) {
                    return new DialogTempUnitBinding((LinearLayout) rootView, tvCUnit, tvCancel, tvFUnit);
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

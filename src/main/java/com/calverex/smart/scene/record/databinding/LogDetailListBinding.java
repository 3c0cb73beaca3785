/*
 * Wraps the log_detail_list layout, whose root is itself the RecyclerView. The binding therefore
 * exposes no child views, and bind only checks and casts the root.
 */
package com.calverex.smart.scene.record.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import androidx.recyclerview.widget.RecyclerView;
import com.calverex.smart.scene.record.R;

/** Binds log_detail_list: the root only. Every view is required. */
public final class LogDetailListBinding implements ViewBinding {
    @NonNull
    private final RecyclerView rootView;

    private LogDetailListBinding(@NonNull RecyclerView rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public RecyclerView getRoot() {
        return rootView;
    }

    @NonNull
    public static LogDetailListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LogDetailListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached and then added by hand. The parent still supplies layout params, but
        // the returned binding wraps the new view rather than the parent.
        View root = inflater.inflate(R.layout.log_detail_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LogDetailListBinding bind(@NonNull View rootView) {
        // Explicit check, since the annotation does not stop a Java caller from passing null.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        // A root that is not a RecyclerView fails here with a ClassCastException.
        return new LogDetailListBinding((RecyclerView) rootView);
    }
}

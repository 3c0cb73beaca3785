/*
 * Inflates or wraps the optimize_linkage_list_fragment layout, exposing its FrameLayout root and
 * the RecyclerView rv_normal_linkage. The one-argument inflate creates a detached tree, the
 * three-argument one can add it to a parent, and both finish in bind, which throws
 * NullPointerException naming the id when the list is not found.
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
import androidx.recyclerview.widget.RecyclerView;
import com.calverex.smart.scene.home.R;

/** Binds optimize_linkage_list_fragment: rvNormalLinkage. Every view is required. */
public final class OptimizeLinkageListFragmentBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;
    @NonNull
    public final RecyclerView rvNormalLinkage;

    private OptimizeLinkageListFragmentBinding(@NonNull FrameLayout rootView, @NonNull RecyclerView rvNormalLinkage) {
        this.rootView = rootView;
        this.rvNormalLinkage = rvNormalLinkage;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static OptimizeLinkageListFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static OptimizeLinkageListFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so that the returned view is this layout's FrameLayout; when
        // attachToParent is true the caller's parent must be non-null for the addView below.
        View root = inflater.inflate(R.layout.optimize_linkage_list_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static OptimizeLinkageListFragmentBinding bind(@NonNull View rootView) {
        int id = 0;
        missingId: {
            id = R.id.rv_normal_linkage;
            // Searches beneath rootView for the id; a null result means no such view exists and
            // leads to the exception after the block.
            RecyclerView rvNormalLinkage = ViewBindings.findChildViewById(rootView, id);
            if (rvNormalLinkage == null) {
                break missingId;
            }
            return new OptimizeLinkageListFragmentBinding((FrameLayout) rootView, rvNormalLinkage);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

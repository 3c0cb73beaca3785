/*
 * Holds the two RecyclerViews of an inflated recommend_list_fragment layout. The inflate overloads
 * build the tree and delegate to bind. bind looks up rvRecommendList before rvCollectList and
 * wraps them with the root cast to a LinearLayout. If a lookup returns null, the remaining lookups
 * are skipped and a NullPointerException naming that id is thrown.
 */
package com.calverex.smart.scene.recommend.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.widget.LinearLayout;
import androidx.recyclerview.widget.RecyclerView;
import com.calverex.smart.scene.recommend.R;

/** Binds recommend_list_fragment: rvRecommendList, rvCollectList. Every view is required. */
public final class RecommendListFragmentBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final RecyclerView rvRecommendList;
    @NonNull
    public final RecyclerView rvCollectList;

    private RecommendListFragmentBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView rvRecommendList, @NonNull RecyclerView rvCollectList) {
        this.rootView = rootView;
        this.rvRecommendList = rvRecommendList;
        this.rvCollectList = rvCollectList;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RecommendListFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RecommendListFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false keeps the returned view the layout root. With true, the inflater would
        // return the parent, and bind would search the wrong tree.
        View root = inflater.inflate(R.layout.recommend_list_fragment, parent, false);
        if (attachToParent) {
            // parent must not be null whenever attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RecommendListFragmentBinding bind(@NonNull View rootView) {
        int id = 0;
        // Each lookup stores its id before searching, so the throw below can report which required
        // view ended the block.
        missingId: {
            id = R.id.rv_recommend_list;
            RecyclerView rvRecommendList = ViewBindings.findChildViewById(rootView, id);
            if (rvRecommendList == null) {
                break missingId;
            }
            id = R.id.rv_collect_list;
            RecyclerView rvCollectList = ViewBindings.findChildViewById(rootView, id);
            if (rvCollectList == null) {
                break missingId;
            }
            // The cast requires a LinearLayout root, or it throws ClassCastException.
            return new RecommendListFragmentBinding((LinearLayout) rootView, rvRecommendList, rvCollectList);
        }
        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}

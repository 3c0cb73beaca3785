/*
 * Wraps an inflated recommend_list_title_item layout and exposes its title TextView. The inflate
 * methods create the tree and hand it to bind. bind finds tv_title and pairs it with the root cast
 * to a FrameLayout. If tv_title is absent, bind throws a NullPointerException carrying that id's
 * resource name.
 */
package com.calverex.smart.scene.recommend.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.widget.FrameLayout;
import android.widget.TextView;
import com.calverex.smart.scene.recommend.R;

/** Binds recommend_list_title_item: tvTitle. Every view is required. */
public final class RecommendListTitleItemBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;
    @NonNull
    public final TextView tvTitle;

    private RecommendListTitleItemBinding(@NonNull FrameLayout rootView, @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RecommendListTitleItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RecommendListTitleItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches the view itself, so bind receives the layout root whether or
        // not it is then added to parent.
        View root = inflater.inflate(R.layout.recommend_list_title_item, parent, false);
        if (attachToParent) {
            // parent may be null only when attachToParent is false.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RecommendListTitleItemBinding bind(@NonNull View rootView) {
        int id = 0;
        // A missing tv_title breaks out to the throw with id set to R.id.tv_title.
        missingId: {
            id = R.id.tv_title;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }
            // The root must be a FrameLayout for this cast to succeed.
            return new RecommendListTitleItemBinding((FrameLayout) rootView, tvTitle);
        }
        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}

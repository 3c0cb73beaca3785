/*
 * Holds the close icon and the card list of an inflated recommend_dialog_fragment layout. inflate
 * creates the tree, adds it to a parent if asked, then calls bind. bind looks up ivClose first,
 * then rvCard, and casts the root to a RelativeLayout. Lookups stop at the first missing view, so
 * when both are absent the NullPointerException names only ivClose.
 */
package com.calverex.smart.scene.recommend.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import androidx.recyclerview.widget.RecyclerView;
import com.calverex.smart.scene.recommend.R;

/** Binds recommend_dialog_fragment: ivClose, rvCard. Every view is required. */
public final class RecommendDialogFragmentBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;
    @NonNull
    public final ImageView ivClose;
    @NonNull
    public final RecyclerView rvCard;

    private RecommendDialogFragmentBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivClose, @NonNull RecyclerView rvCard) {
        this.rootView = rootView;
        this.ivClose = ivClose;
        this.rvCard = rvCard;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RecommendDialogFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RecommendDialogFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated detached, with parent supplying only layout params, so the layout root rather
        // than the parent comes back for bind.
        View root = inflater.inflate(R.layout.recommend_dialog_fragment, parent, false);
        if (attachToParent) {
            // Reached only when attachToParent is true, which requires a non-null parent.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RecommendDialogFragmentBinding bind(@NonNull View rootView) {
        int id = 0;
        // id is set before each lookup, so after a break it names the view that was missing. For
        // example, if rv_card is absent, the message carries rv_card's resource name.
        missingId: {
            id = R.id.iv_close;
            ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
            if (ivClose == null) {
                break missingId;
            }
            id = R.id.rv_card;
            RecyclerView rvCard = ViewBindings.findChildViewById(rootView, id);
            if (rvCard == null) {
                break missingId;
            }
            // Built only once both lookups succeed. The root must be a RelativeLayout or the cast
            // fails.
            return new RecommendDialogFragmentBinding((RelativeLayout) rootView, ivClose, rvCard);
        }
        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}

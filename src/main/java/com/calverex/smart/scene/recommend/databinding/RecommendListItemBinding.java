/*
 * Wraps an inflated recommend_list_item layout around its single card view of type
 * RecommendCardItemWrapper. The inflate methods create the tree detached, attach it by hand if
 * asked, and pass it to bind. bind finds the card by id and keeps it with the root cast to a
 * FrameLayout. If the layout lacks the card, bind throws a NullPointerException carrying the
 * card's resource name, and no binding is returned.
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
import com.calverex.smart.uibizcomponents.recommendCard.wrapper.RecommendCardItemWrapper;
import com.calverex.smart.scene.recommend.R;

/** Binds recommend_list_item: cardRecommend. Every view is required. */
public final class RecommendListItemBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;
    @NonNull
    public final RecommendCardItemWrapper cardRecommend;

    private RecommendListItemBinding(@NonNull FrameLayout rootView, @NonNull RecommendCardItemWrapper cardRecommend) {
        this.rootView = rootView;
        this.cardRecommend = cardRecommend;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RecommendListItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RecommendListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater's attach flag stays false, so the root rather than the parent comes back
        // for bind.
        View root = inflater.inflate(R.layout.recommend_list_item, parent, false);
        if (attachToParent) {
            // Throws if attachToParent is true while parent is null.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RecommendListItemBinding bind(@NonNull View rootView) {
        int id = 0;
        missingId: {
            id = R.id.card_recommend;
            // The lookup's type comes from the assigned variable. A null result means no view with
            // this id was found among rootView's children.
            RecommendCardItemWrapper cardRecommend = ViewBindings.findChildViewById(rootView, id);
            if (cardRecommend == null) {
                break missingId;
            }
            // The root is cast to FrameLayout, and any other root type fails with
            // ClassCastException.
            return new RecommendListItemBinding((FrameLayout) rootView, cardRecommend);
        }
        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}

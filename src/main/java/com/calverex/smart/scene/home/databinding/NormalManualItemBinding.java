/*
 * Inflates or wraps the normal_manual_item layout, exposing its FrameLayout root and the
 * OneClickGoItemViewWrapper with id card_manual. Both inflate overloads funnel into bind, which
 * looks the child up and throws if it is absent, so a returned binding always holds non-null
 * views.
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
import com.calverex.smart.uibizcomponents.oneClickGo.wrapper.OneClickGoItemViewWrapper;
import com.calverex.smart.scene.home.R;

/** Binds normal_manual_item: cardManual. Every view is required. */
public final class NormalManualItemBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;
    @NonNull
    public final OneClickGoItemViewWrapper cardManual;

    private NormalManualItemBinding(@NonNull FrameLayout rootView, @NonNull OneClickGoItemViewWrapper cardManual) {
        this.rootView = rootView;
        this.cardManual = cardManual;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static NormalManualItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static NormalManualItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false keeps the returned view the layout's own FrameLayout rather than the
        // parent, while a non-null parent still supplies layout parameters; attaching is done
        // separately below.
        View root = inflater.inflate(R.layout.normal_manual_item, parent, false);
        // With attachToParent true the parent must be non-null, as addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static NormalManualItemBinding bind(@NonNull View rootView) {
        int id = 0;
        missingId: {
            id = R.id.card_manual;
            OneClickGoItemViewWrapper cardManual = ViewBindings.findChildViewById(rootView, id);
            if (cardManual == null) {
                break missingId;
            }
            // The cast throws ClassCastException if the given root is not a FrameLayout.
            return new NormalManualItemBinding((FrameLayout) rootView, cardManual);
        }
        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}

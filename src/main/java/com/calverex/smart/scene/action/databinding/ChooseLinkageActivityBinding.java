/*
 * Binds the choose-linkage screen layout to typed fields: inflate builds the view tree from the
 * layout, and bind looks up the toolbar, the list and the empty-state views by ID. Instances are
 * created only through bind, which either fills every field or throws, so a held instance never
 * has a null view.
 */
package com.calverex.smart.scene.action.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.scene.action.R;
import com.calverex.smart.widget.common.toolbar.ThingCommonToolbar;

public final class ChooseLinkageActivityBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ImageView ivEmpty;

    @NonNull
    public final RelativeLayout rlEmpty;

    @NonNull
    public final RecyclerView rvChooseLinkage;

    @NonNull
    public final ThingCommonToolbar toolbar;

    @NonNull
    public final TextView tvEmpty;

    private ChooseLinkageActivityBinding(@NonNull FrameLayout rootView,
                                         @NonNull ImageView ivEmpty, @NonNull RelativeLayout rlEmpty,
                                         @NonNull RecyclerView rvChooseLinkage,
                                         @NonNull ThingCommonToolbar toolbar, @NonNull TextView tvEmpty) {
        this.rootView = rootView;
        this.ivEmpty = ivEmpty;
        this.rlEmpty = rlEmpty;
        this.rvChooseLinkage = rvChooseLinkage;
        this.toolbar = toolbar;
        this.tvEmpty = tvEmpty;
    }

    @NonNull
    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ChooseLinkageActivityBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so no parent layout params are applied and nothing is
        // attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ChooseLinkageActivityBinding inflate(@NonNull LayoutInflater inflater,
                                                       @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToParent false and adding the view manually keeps root as the
        // returned view either way; when attachToParent is true, parent must not be null because
        // addView is called on it.
        View root = inflater.inflate(R.layout.choose_linkage_activity, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ChooseLinkageActivityBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        // This is done to optimize the compiled bytecode for size and performance.
        int id;
        // Each lookup stores its ID in id before searching, so when a view is missing the break
        // leaves id holding exactly that view's ID for the error message below.
        missingId:
        {
            id = R.id.iv_empty;
            ImageView ivEmpty = ViewBindings.findChildViewById(rootView, id);
            if (ivEmpty == null) {
                break missingId;
            }

            id = R.id.rl_empty;
            RelativeLayout rlEmpty = ViewBindings.findChildViewById(rootView, id);
            if (rlEmpty == null) {
                break missingId;
            }

            id = R.id.rv_choose_linkage;
            RecyclerView rvChooseLinkage = ViewBindings.findChildViewById(rootView, id);
            if (rvChooseLinkage == null) {
                break missingId;
            }

            id = R.id.toolbar;
            ThingCommonToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.tv_empty;
            TextView tvEmpty = ViewBindings.findChildViewById(rootView, id);
            if (tvEmpty == null) {
                break missingId;
            }

            // Reached only when all five views were found.
            return new ChooseLinkageActivityBinding((FrameLayout) rootView, ivEmpty, rlEmpty,
                    rvChooseLinkage, toolbar, tvEmpty);
        }
        // getResourceName turns the numeric ID into its resource name, for example one ending in
        // id/tv_empty, so the exception names the missing view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Holds typed references to the views of fragment_activator_router_activate_type, whose
 * RelativeLayout root contains a button, a loading image, a LinearLayout, a ScrollView, two
 * TextViews and an included view with id first_type. Both inflate overloads end in bind. bind
 * wraps the first_type view in its own ItemRouterConnectTypeBinding, so that child's inner views
 * are reached through the nested binding rather than through fields here. A failure in any lookup,
 * including those inside the nested bind, aborts construction with a NullPointerException.
 */
package com.calverex.smart.activator.device.guide.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.activator.device.guide.R;
import com.calverex.smart.widget.common.button.ThingCommonButton;

public final class FragmentActivatorRouterActivateTypeBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ThingCommonButton btnActivate;

    /**
     * A nested binding built from the view with id first_type, giving access to that view's
     * ivChoose and tvConnectName.
     */
    @NonNull
    public final ItemRouterConnectTypeBinding firstType;

    @NonNull
    public final ImageView ivLoading;

    @NonNull
    public final LinearLayout llConnectType;

    @NonNull
    public final ScrollView scrollView;

    @NonNull
    public final TextView tvOtherTitle;

    @NonNull
    public final TextView tvTitle;

    private FragmentActivatorRouterActivateTypeBinding(@NonNull RelativeLayout rootView,
            @NonNull ThingCommonButton btnActivate, @NonNull ItemRouterConnectTypeBinding firstType,
            @NonNull ImageView ivLoading, @NonNull LinearLayout llConnectType,
            @NonNull ScrollView scrollView, @NonNull TextView tvOtherTitle,
            @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.btnActivate = btnActivate;
        this.firstType = firstType;
        this.ivLoading = ivLoading;
        this.llConnectType = llConnectType;
        this.scrollView = scrollView;
        this.tvOtherTitle = tvOtherTitle;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentActivatorRouterActivateTypeBinding inflate(
            @NonNull LayoutInflater inflater) {
        // Inflates detached with no parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentActivatorRouterActivateTypeBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // parent only supplies layout params; attachment follows separately and needs a non-null
        // parent when the flag is true.
        View root = inflater.inflate(R.layout.fragment_activator_router_activate_type, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentActivatorRouterActivateTypeBinding bind(@NonNull View rootView) {
        // Looks up each required child; the id of the first missing one is reported below.
        int id;
        missingId: {
            id = R.id.btn_activate;
            ThingCommonButton btnActivate = ViewBindings.findChildViewById(rootView, id);
            if (btnActivate == null) {
                break missingId;
            }

            id = R.id.first_type;
            // Looked up as a plain View because its class is checked by the nested bind, which
            // casts it to LinearLayout.
            View firstType = ViewBindings.findChildViewById(rootView, id);
            if (firstType == null) {
                break missingId;
            }
            // The nested bind can throw on its own. For example, if first_type lacks iv_choose,
            // the message names iv_choose, and iv_loading and the later ids are never checked.
            ItemRouterConnectTypeBinding binding_firstType = ItemRouterConnectTypeBinding.bind(firstType);

            id = R.id.iv_loading;
            ImageView ivLoading = ViewBindings.findChildViewById(rootView, id);
            if (ivLoading == null) {
                break missingId;
            }

            id = R.id.ll_connect_type;
            LinearLayout llConnectType = ViewBindings.findChildViewById(rootView, id);
            if (llConnectType == null) {
                break missingId;
            }

            id = R.id.scroll_view;
            // A ScrollView is also a descendant of rootView, so the later lookups still search the
            // whole tree beneath the root.
            ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
            if (scrollView == null) {
                break missingId;
            }

            id = R.id.tv_other_title;
            TextView tvOtherTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvOtherTitle == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            // The RelativeLayout cast happens only here, after every lookup including the nested
            // bind has succeeded.
            return new FragmentActivatorRouterActivateTypeBinding((RelativeLayout) rootView,
                    btnActivate, binding_firstType, ivLoading, llConnectType, scrollView,
                    tvOtherTitle, tvTitle);
        }
        // id is never set to the nested layout's ids, so a miss reported here is always one of
        // this layout's own ids.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Gives typed access to eighteen views of the recommend_detail_activity layout under a FrameLayout
 * root: four LinearLayouts, a Toolbar, two SimpleDraweeViews, seven TextViews, a NestedScrollView,
 * two RecyclerViews and an ImageView. inflate creates the layout and passes its root to bind,
 * which looks up each view by id in field order. The binding is built only when all eighteen
 * lookups succeed; at the first missing view the search stops and a NullPointerException names
 * that view's resource.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.calverex.smart.scene.recommend.R;

/** Binds recommend_detail_activity: appbar, actionBarLayout, clDetailHead, ivRecommendBackground, ivHeader, clContentRoot, tvName, tvDesc, tvTitle, tvSubtitle, tvHotLevel, nslRecommendContent, rvCondition, rvAction, btnAddRecommend, llLoadFailedLayer, ivFailBack, tvReloadBtn. Every view is required. */
public final class RecommendDetailActivityBinding implements ViewBinding {
    /**
     * The root is kept private and reached through getRoot, typed as the FrameLayout the layout
     * starts with.
     */
    @NonNull
    private final FrameLayout rootView;
    @NonNull
    public final LinearLayout appbar;
    /**
     * Typed as the appcompat Toolbar, so the view under action_bar_layout must be that class for
     * the assignment in bind to succeed.
     */
    @NonNull
    public final Toolbar actionBarLayout;
    @NonNull
    public final LinearLayout clDetailHead;
    /**
     * Both header images are Fresco SimpleDraweeViews, which load images by URI through Fresco.
     */
    @NonNull
    public final SimpleDraweeView ivRecommendBackground;
    @NonNull
    public final SimpleDraweeView ivHeader;
    @NonNull
    public final LinearLayout clContentRoot;
    @NonNull
    public final TextView tvName;
    @NonNull
    public final TextView tvDesc;
    @NonNull
    public final TextView tvTitle;
    @NonNull
    public final TextView tvSubtitle;
    @NonNull
    public final TextView tvHotLevel;
    @NonNull
    public final NestedScrollView nslRecommendContent;
    @NonNull
    public final RecyclerView rvCondition;
    @NonNull
    public final RecyclerView rvAction;
    @NonNull
    public final TextView btnAddRecommend;
    @NonNull
    public final LinearLayout llLoadFailedLayer;
    /**
     * A plain ImageView, unlike the two header images.
     */
    @NonNull
    public final ImageView ivFailBack;
    @NonNull
    public final TextView tvReloadBtn;

    /**
     * Private, so the only way to get an instance is bind, which passes each view only after
     * finding it; each public field is final and set once here.
     */
    private RecommendDetailActivityBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout appbar, @NonNull Toolbar actionBarLayout, @NonNull LinearLayout clDetailHead, @NonNull SimpleDraweeView ivRecommendBackground, @NonNull SimpleDraweeView ivHeader, @NonNull LinearLayout clContentRoot, @NonNull TextView tvName, @NonNull TextView tvDesc, @NonNull TextView tvTitle, @NonNull TextView tvSubtitle, @NonNull TextView tvHotLevel, @NonNull NestedScrollView nslRecommendContent, @NonNull RecyclerView rvCondition, @NonNull RecyclerView rvAction, @NonNull TextView btnAddRecommend, @NonNull LinearLayout llLoadFailedLayer, @NonNull ImageView ivFailBack, @NonNull TextView tvReloadBtn) {
        this.rootView = rootView;
        this.appbar = appbar;
        this.actionBarLayout = actionBarLayout;
        this.clDetailHead = clDetailHead;
        this.ivRecommendBackground = ivRecommendBackground;
        this.ivHeader = ivHeader;
        this.clContentRoot = clContentRoot;
        this.tvName = tvName;
        this.tvDesc = tvDesc;
        this.tvTitle = tvTitle;
        this.tvSubtitle = tvSubtitle;
        this.tvHotLevel = tvHotLevel;
        this.nslRecommendContent = nslRecommendContent;
        this.rvCondition = rvCondition;
        this.rvAction = rvAction;
        this.btnAddRecommend = btnAddRecommend;
        this.llLoadFailedLayer = llLoadFailedLayer;
        this.ivFailBack = ivFailBack;
        this.tvReloadBtn = tvReloadBtn;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the root has no layout params from a container and stays
     * detached.
     */
    @NonNull
    public static RecommendDetailActivityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RecommendDetailActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attach is false here because inflating with true would return the parent, not the
        // FrameLayout root that bind casts; the parent still supplies layout params.
        View root = inflater.inflate(R.layout.recommend_detail_activity, parent, false);
        // When attachToParent is true, the parent must not be null.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RecommendDetailActivityBinding bind(@NonNull View rootView) {
        // Starts at 0 but is overwritten before the first lookup, so the message always names a
        // real id.
        int id = 0;
        // A labelled block: any break jumps straight to the throw after it, skipping the
        // constructor call.
        missingId: {
            id = R.id.appbar;
            // Each lookup is typed by its variable; a view of another class under this id fails
            // with ClassCastException rather than null.
            LinearLayout appbar = ViewBindings.findChildViewById(rootView, id);
            if (appbar == null) {
                break missingId;
            }
            id = R.id.action_bar_layout;
            // Lookups walk the whole tree under rootView, so this view is found even when nested
            // inside another layout.
            Toolbar actionBarLayout = ViewBindings.findChildViewById(rootView, id);
            if (actionBarLayout == null) {
                break missingId;
            }
            id = R.id.cl_detail_head;
            LinearLayout clDetailHead = ViewBindings.findChildViewById(rootView, id);
            if (clDetailHead == null) {
                break missingId;
            }
            id = R.id.iv_recommend_background;
            SimpleDraweeView ivRecommendBackground = ViewBindings.findChildViewById(rootView, id);
            if (ivRecommendBackground == null) {
                break missingId;
            }
            id = R.id.iv_header;
            SimpleDraweeView ivHeader = ViewBindings.findChildViewById(rootView, id);
            if (ivHeader == null) {
                break missingId;
            }
            id = R.id.cl_content_root;
            LinearLayout clContentRoot = ViewBindings.findChildViewById(rootView, id);
            if (clContentRoot == null) {
                break missingId;
            }
            // The five header texts follow; as with every lookup here, the order decides only
            // which missing view is reported first.
            id = R.id.tv_name;
            TextView tvName = ViewBindings.findChildViewById(rootView, id);
            if (tvName == null) {
                break missingId;
            }
            id = R.id.tv_desc;
            TextView tvDesc = ViewBindings.findChildViewById(rootView, id);
            if (tvDesc == null) {
                break missingId;
            }
            id = R.id.tv_title;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }
            id = R.id.tv_subtitle;
            TextView tvSubtitle = ViewBindings.findChildViewById(rootView, id);
            if (tvSubtitle == null) {
                break missingId;
            }
            id = R.id.tv_hot_level;
            TextView tvHotLevel = ViewBindings.findChildViewById(rootView, id);
            if (tvHotLevel == null) {
                break missingId;
            }
            // For example, with nsl_recommend_content absent, the eleven lookups before it
            // succeed, id is left at R.id.nsl_recommend_content and the throw names it.
            id = R.id.nsl_recommend_content;
            NestedScrollView nslRecommendContent = ViewBindings.findChildViewById(rootView, id);
            if (nslRecommendContent == null) {
                break missingId;
            }
            // The two RecyclerViews are only found here; this binding sets no adapters or layout
            // managers on them.
            id = R.id.rv_condition;
            RecyclerView rvCondition = ViewBindings.findChildViewById(rootView, id);
            if (rvCondition == null) {
                break missingId;
            }
            id = R.id.rv_action;
            RecyclerView rvAction = ViewBindings.findChildViewById(rootView, id);
            if (rvAction == null) {
                break missingId;
            }
            id = R.id.btn_add_recommend;
            TextView btnAddRecommend = ViewBindings.findChildViewById(rootView, id);
            if (btnAddRecommend == null) {
                break missingId;
            }
            id = R.id.ll_load_failed_layer;
            LinearLayout llLoadFailedLayer = ViewBindings.findChildViewById(rootView, id);
            if (llLoadFailedLayer == null) {
                break missingId;
            }
            id = R.id.iv_fail_back;
            ImageView ivFailBack = ViewBindings.findChildViewById(rootView, id);
            if (ivFailBack == null) {
                break missingId;
            }
            id = R.id.tv_reload_btn;
            TextView tvReloadBtn = ViewBindings.findChildViewById(rootView, id);
            if (tvReloadBtn == null) {
                break missingId;
            }
            // Reached only after all eighteen views were found; the cast needs the layout's root
            // to be a FrameLayout.
            return new RecommendDetailActivityBinding((FrameLayout) rootView, appbar, actionBarLayout, clDetailHead, ivRecommendBackground, ivHeader, clContentRoot, tvName, tvDesc, tvTitle, tvSubtitle, tvHotLevel, nslRecommendContent, rvCondition, rvAction, btnAddRecommend, llLoadFailedLayer, ivFailBack, tvReloadBtn);
        }
        // getResourceName gives the full name of the id, so the message identifies the missing
        // view by name rather than number.
        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}

/*
 * Binds the views of the no-SD-card playback layout into typed public fields, so callers reach
 * each widget without repeated lookups. The static inflate overloads build the view tree from the
 * layout resource and hand it to bind. bind looks up each required child by ID in a fixed order,
 * stops at the first one not found, and throws an exception naming that ID. A binding is created
 * only once every lookup succeeds, so each field refers to a view in the same tree whose top is
 * returned by getRoot.
 */
package com.calverex.smart.ipc.camera.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;
import com.calverex.smart.ipc.camera.ui.R;

public final class CameraPlaybackActivityNewuiNoSdcardCommonBinding implements ViewBinding {
    /**
     * Top of the inflated tree; bind casts the view it receives to RelativeLayout, so this is the
     * same object as playbackNoSdcardCommon.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final Button btnOpenNow;

    @NonNull
    public final CardView cardviewBuyCloud;

    @NonNull
    public final ImageView ivIcon;

    @NonNull
    public final ImageView ivIcon2;

    @NonNull
    public final SimpleDraweeView ivNoSdcardBannerBg;

    @NonNull
    public final LinearLayout llBuyCloudStorage;

    @NonNull
    public final LinearLayout llIcons;

    /**
     * Not looked up by ID: bind assigns the root view itself, so this field and getRoot return the
     * same instance.
     */
    @NonNull
    public final RelativeLayout playbackNoSdcardCommon;

    @NonNull
    public final RelativeLayout rlTips;

    @NonNull
    public final TextView tvContent;

    @NonNull
    public final TextView tvNoSdcardBannerDetail;

    @NonNull
    public final TextView tvNoSdcardBannerTitle;

    @NonNull
    public final TextView tvTitle;

    /**
     * Private, so instances come only from bind, which has already checked every view argument for
     * null before calling here.
     */
    private CameraPlaybackActivityNewuiNoSdcardCommonBinding(@NonNull RelativeLayout rootView,
            @NonNull Button btnOpenNow, @NonNull CardView cardviewBuyCloud, @NonNull ImageView ivIcon,
            @NonNull ImageView ivIcon2, @NonNull SimpleDraweeView ivNoSdcardBannerBg,
            @NonNull LinearLayout llBuyCloudStorage, @NonNull LinearLayout llIcons,
            @NonNull RelativeLayout playbackNoSdcardCommon, @NonNull RelativeLayout rlTips,
            @NonNull TextView tvContent, @NonNull TextView tvNoSdcardBannerDetail,
            @NonNull TextView tvNoSdcardBannerTitle, @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.btnOpenNow = btnOpenNow;
        this.cardviewBuyCloud = cardviewBuyCloud;
        this.ivIcon = ivIcon;
        this.ivIcon2 = ivIcon2;
        this.ivNoSdcardBannerBg = ivNoSdcardBannerBg;
        this.llBuyCloudStorage = llBuyCloudStorage;
        this.llIcons = llIcons;
        this.playbackNoSdcardCommon = playbackNoSdcardCommon;
        this.rlTips = rlTips;
        this.tvContent = tvContent;
        this.tvNoSdcardBannerDetail = tvNoSdcardBannerDetail;
        this.tvNoSdcardBannerTitle = tvNoSdcardBannerTitle;
        this.tvTitle = tvTitle;
    }

    @NonNull
    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CameraPlaybackActivityNewuiNoSdcardCommonBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent the root gets no layout parameters from a container and is not
        // attached; the caller must add getRoot to a container itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CameraPlaybackActivityNewuiNoSdcardCommonBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here, even when attachToParent is true. The parent is still
        // passed so the inflater can create layout parameters for it. Attaching is done separately
        // below, so bind always receives the layout's own root rather than the parent.
        View root = inflater.inflate(R.layout.camera_playback_activity_newui_no_sdcard_common, parent, false);
        if (attachToParent) {
            // If attachToParent is true and parent is null, this dereference throws
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CameraPlaybackActivityNewuiNoSdcardCommonBinding bind(@NonNull View rootView) {
        // Holds the ID of the lookup in progress; when a lookup fails, the break leaves it at that
        // ID, which the code after the block turns into the error message.
        int id;
        // Any break out of this labeled block skips the constructor call and falls through to the
        // throw; only a run that passes every check reaches the return.
        missingId: {
            id = R.id.btn_open_now;
            // A null result, meaning no view with this ID exists under the root, triggers the
            // break. A view that has the ID but the wrong type fails the implicit cast with
            // ClassCastException instead.
            Button btnOpenNow = ViewBindings.findChildViewById(rootView, id);
            if (btnOpenNow == null) {
                break missingId;
            }

            id = R.id.cardview_buy_cloud;
            CardView cardviewBuyCloud = ViewBindings.findChildViewById(rootView, id);
            if (cardviewBuyCloud == null) {
                break missingId;
            }

            id = R.id.iv_icon;
            ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivIcon == null) {
                break missingId;
            }

            id = R.id.iv_icon_2;
            ImageView ivIcon2 = ViewBindings.findChildViewById(rootView, id);
            if (ivIcon2 == null) {
                break missingId;
            }

            id = R.id.iv_no_sdcard_banner_bg;
            SimpleDraweeView ivNoSdcardBannerBg = ViewBindings.findChildViewById(rootView, id);
            if (ivNoSdcardBannerBg == null) {
                break missingId;
            }

            id = R.id.ll_buy_cloud_storage;
            LinearLayout llBuyCloudStorage = ViewBindings.findChildViewById(rootView, id);
            if (llBuyCloudStorage == null) {
                break missingId;
            }

            id = R.id.ll_icons;
            LinearLayout llIcons = ViewBindings.findChildViewById(rootView, id);
            if (llIcons == null) {
                break missingId;
            }

            // This cast throws ClassCastException if the layout's top element is not a
            // RelativeLayout; no ID lookup is made for it.
            RelativeLayout playbackNoSdcardCommon = (RelativeLayout) rootView;

            id = R.id.rl_tips;
            RelativeLayout rlTips = ViewBindings.findChildViewById(rootView, id);
            if (rlTips == null) {
                break missingId;
            }

            id = R.id.tv_content;
            TextView tvContent = ViewBindings.findChildViewById(rootView, id);
            if (tvContent == null) {
                break missingId;
            }

            id = R.id.tv_no_sdcard_banner_detail;
            TextView tvNoSdcardBannerDetail = ViewBindings.findChildViewById(rootView, id);
            if (tvNoSdcardBannerDetail == null) {
                break missingId;
            }

            id = R.id.tv_no_sdcard_banner_title;
            TextView tvNoSdcardBannerTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvNoSdcardBannerTitle == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            // Reached only after every required view was found, so no constructor argument is
            // null.
            return new CameraPlaybackActivityNewuiNoSdcardCommonBinding((RelativeLayout) rootView, btnOpenNow,
                    cardviewBuyCloud, ivIcon, ivIcon2, ivNoSdcardBannerBg, llBuyCloudStorage, llIcons,
                    playbackNoSdcardCommon, rlTips, tvContent, tvNoSdcardBannerDetail, tvNoSdcardBannerTitle, tvTitle);
        }
        // getResourceName turns the integer ID into its full resource name, in the form
        // package:id/name, so the message is readable, for example ending in id/tv_title when that
        // was the view not found.
        String missingId = rootView.getResources().getResourceName(id);
        // Only the first missing ID is reported, because the checks stop at the first failure even
        // if later views are also absent.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

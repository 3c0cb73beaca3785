/*
 * Holds typed references to the views of fragment_activator_qrcode_tip_layout, whose root is a
 * CardView with six required descendants. The descendants are a RelativeLayout, an ImageView,
 * three TextViews and a LoadingButton. Each inflate overload inflates without attaching,
 * optionally adds the root to the parent, and hands the root to bind. Only bind calls the private
 * constructor, and it does so only after every lookup has returned a view, so none of the six
 * looked-up fields of an instance is null.
 */
package com.calverex.smart.activator.device.guide.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.activator.device.guide.R;
import com.calverex.smart.uispecs.component.loadingButton.LoadingButton;

public final class FragmentActivatorQrcodeTipLayoutBinding implements ViewBinding {
    @NonNull
    private final CardView rootView;

    /**
     * Same object as rootView, because bind assigns the cast root here instead of searching for a
     * child view.
     */
    @NonNull
    public final CardView configTipContent;

    @NonNull
    public final RelativeLayout rlScanConfirm;

    @NonNull
    public final ImageView statusLightImageview;

    @NonNull
    public final TextView tvEnterConfirm;

    @NonNull
    public final LoadingButton tvScanConfirm;

    @NonNull
    public final TextView tvScanTip;

    @NonNull
    public final TextView tvScanTitle;

    private FragmentActivatorQrcodeTipLayoutBinding(@NonNull CardView rootView,
            @NonNull CardView configTipContent, @NonNull RelativeLayout rlScanConfirm,
            @NonNull ImageView statusLightImageview, @NonNull TextView tvEnterConfirm,
            @NonNull LoadingButton tvScanConfirm, @NonNull TextView tvScanTip,
            @NonNull TextView tvScanTitle) {
        this.rootView = rootView;
        this.configTipContent = configTipContent;
        this.rlScanConfirm = rlScanConfirm;
        this.statusLightImageview = statusLightImageview;
        this.tvEnterConfirm = tvEnterConfirm;
        this.tvScanConfirm = tvScanConfirm;
        this.tvScanTip = tvScanTip;
        this.tvScanTitle = tvScanTitle;
    }

    @Override
    @NonNull
    public CardView getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentActivatorQrcodeTipLayoutBinding inflate(
            @NonNull LayoutInflater inflater) {
        // Inflates with no parent and no attachment.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentActivatorQrcodeTipLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent lets the inflater build layout params for the root, even though attaching
        // is left to the next step.
        View root = inflater.inflate(R.layout.fragment_activator_qrcode_tip_layout, parent, false);
        if (attachToParent) {
            // attachToParent true requires a non-null parent, otherwise addView throws
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentActivatorQrcodeTipLayoutBinding bind(@NonNull View rootView) {
        // Looks up each required child; the id of the first missing one is reported below.
        CardView configTipContent = (CardView) rootView;

        int id;
        missingId: {
            // Lookups run in this fixed order. For example, if both tv_enter_confirm and
            // tv_scan_title were absent, the exception names tv_enter_confirm because it is
            // checked first.
            id = R.id.rl_scan_confirm;
            RelativeLayout rlScanConfirm = ViewBindings.findChildViewById(rootView, id);
            if (rlScanConfirm == null) {
                break missingId;
            }

            id = R.id.status_light_imageview;
            ImageView statusLightImageview = ViewBindings.findChildViewById(rootView, id);
            if (statusLightImageview == null) {
                break missingId;
            }

            id = R.id.tv_enter_confirm;
            TextView tvEnterConfirm = ViewBindings.findChildViewById(rootView, id);
            if (tvEnterConfirm == null) {
                break missingId;
            }

            id = R.id.tv_scan_confirm;
            // The generic lookup is cast to LoadingButton on assignment. A view of another class
            // with this id throws ClassCastException instead of taking the missing-view path.
            LoadingButton tvScanConfirm = ViewBindings.findChildViewById(rootView, id);
            if (tvScanConfirm == null) {
                break missingId;
            }

            id = R.id.tv_scan_tip;
            TextView tvScanTip = ViewBindings.findChildViewById(rootView, id);
            if (tvScanTip == null) {
                break missingId;
            }

            id = R.id.tv_scan_title;
            TextView tvScanTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvScanTitle == null) {
                break missingId;
            }

            return new FragmentActivatorQrcodeTipLayoutBinding((CardView) rootView,
                    configTipContent, rlScanConfirm, statusLightImageview, tvEnterConfirm,
                    tvScanConfirm, tvScanTip, tvScanTitle);
        }
        // id still holds the id whose lookup returned null. getResourceName turns it into the
        // package:type/entry form for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

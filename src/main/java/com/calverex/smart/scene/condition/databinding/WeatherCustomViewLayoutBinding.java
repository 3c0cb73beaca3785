/*
 * Binds weather_custom_view_layout, a LinearLayout holding a message TextView and a check-status
 * ImageView. inflate creates the view tree and passes it to bind. bind may also be used on a view
 * inflated elsewhere. It finds tv_message and then iv_check_status, and throws naming the first
 * one missing, so a returned binding always carries both.
 */
package com.calverex.smart.scene.condition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.calverex.smart.scene.condition.R;

/** Binds weather_custom_view_layout: tvMessage, ivCheckStatus. Every view is required. */
public final class WeatherCustomViewLayoutBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final TextView tvMessage;
    @NonNull
    public final ImageView ivCheckStatus;

    private WeatherCustomViewLayoutBinding(@NonNull LinearLayout rootView, @NonNull TextView tvMessage, @NonNull ImageView ivCheckStatus) {
        this.rootView = rootView;
        this.tvMessage = tvMessage;
        this.ivCheckStatus = ivCheckStatus;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static WeatherCustomViewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WeatherCustomViewLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Not attaching here keeps the returned view as this layout's own root. If a parent is
        // given, it is still used for layout params.
        View root = inflater.inflate(R.layout.weather_custom_view_layout, parent, false);
        if (attachToParent) {
            // Only attaches when asked. With attachToParent true and a null parent, this line
            // throws NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static WeatherCustomViewLayoutBinding bind(@NonNull View rootView) {
        // Before each search the id is set to that view's id. If iv_check_status is the one
        // absent, the break leaves that id for the message.
        int id = 0;
        missingId: {
            id = R.id.tv_message;
            TextView tvMessage = ViewBindings.findChildViewById(rootView, id);
            if (tvMessage == null) {
                break missingId;
            }
            id = R.id.iv_check_status;
            ImageView ivCheckStatus = ViewBindings.findChildViewById(rootView, id);
            if (ivCheckStatus == null) {
                break missingId;
            }
            // The LinearLayout cast fails with ClassCastException for any other root type.
            return new WeatherCustomViewLayoutBinding((LinearLayout) rootView, tvMessage, ivCheckStatus);
        }
        // Reached only when a lookup returned null. getResourceName converts the stored id for the
        // message.
        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}

/*
 * Wraps the inflated view_camera_doorbell_call_notification layout, whose root is a
 * RelativeLayout, exposing its three image views, three text views and the root as typed fields.
 * Callers either inflate through this class or hand an already inflated view to bind. bind checks
 * the children one by one and throws if any is missing, so a binding that exists always has every
 * field set.
 */
package com.calverex.smart.ipc.camera.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.ipc.camera.ui.R;

/**
 * A view binding for rootView view and it's children
 * for root layout {@code view_camera_doorbell_call_notification.xml}
 */
public final class ViewCameraDoorbellCallNotificationBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView ivNotificationAccept;

    @NonNull
    public final ImageView ivNotificationIcon;

    @NonNull
    public final ImageView ivNotificationReject;

    @NonNull
    public final TextView tvNotificationApp;

    @NonNull
    public final TextView tvNotificationContent;

    @NonNull
    public final TextView tvNotificationTitle;

    /**
     * This is the same object as rootView, since bind passes the root in for both arguments; it is
     * exposed so callers can reach the root under its layout id name.
     */
    @NonNull
    public final RelativeLayout viewNotificationRoot;

    /**
     * Private so that bind is the only way to build a binding, which keeps the non-null guarantee
     * on every field.
     */
    private ViewCameraDoorbellCallNotificationBinding(@NonNull RelativeLayout rootView,
            @NonNull ImageView ivNotificationAccept, @NonNull ImageView ivNotificationIcon,
            @NonNull ImageView ivNotificationReject, @NonNull TextView tvNotificationApp,
            @NonNull TextView tvNotificationContent, @NonNull TextView tvNotificationTitle,
            @NonNull RelativeLayout viewNotificationRoot) {
        this.rootView = rootView;
        this.ivNotificationAccept = ivNotificationAccept;
        this.ivNotificationIcon = ivNotificationIcon;
        this.ivNotificationReject = ivNotificationReject;
        this.tvNotificationApp = tvNotificationApp;
        this.tvNotificationContent = tvNotificationContent;
        this.tvNotificationTitle = tvNotificationTitle;
        this.viewNotificationRoot = viewNotificationRoot;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewCameraDoorbellCallNotificationBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewCameraDoorbellCallNotificationBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent true with a null parent fails at addView, because the parent is never
        // checked.
        View root = inflater.inflate(R.layout.view_camera_doorbell_call_notification, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewCameraDoorbellCallNotificationBinding bind(@NonNull View rootView) {
        int id;
        // The lookups run in field order, and the first missing one stops the search, so only that
        // id is reported; views checked later stay unchecked.
        missingId: {
            id = R.id.iv_notification_accept;
            ImageView ivNotificationAccept = ViewBindings.findChildViewById(rootView, id);
            if (ivNotificationAccept == null) {
                break missingId;
            }

            id = R.id.iv_notification_icon;
            ImageView ivNotificationIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivNotificationIcon == null) {
                break missingId;
            }

            id = R.id.iv_notification_reject;
            ImageView ivNotificationReject = ViewBindings.findChildViewById(rootView, id);
            if (ivNotificationReject == null) {
                break missingId;
            }

            id = R.id.tv_notification_app;
            TextView tvNotificationApp = ViewBindings.findChildViewById(rootView, id);
            if (tvNotificationApp == null) {
                break missingId;
            }

            id = R.id.tv_notification_content;
            TextView tvNotificationContent = ViewBindings.findChildViewById(rootView, id);
            if (tvNotificationContent == null) {
                break missingId;
            }

            id = R.id.tv_notification_title;
            TextView tvNotificationTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvNotificationTitle == null) {
                break missingId;
            }

            // The root is not looked up as a child; the root itself fills this field, which means
            // the root view carries this id in the layout.
            RelativeLayout viewNotificationRoot = (RelativeLayout) rootView;

            // The same cast is applied twice; a root that is not a RelativeLayout throws
            // ClassCastException before any binding is built.
            return new ViewCameraDoorbellCallNotificationBinding((RelativeLayout) rootView, ivNotificationAccept,
                    ivNotificationIcon, ivNotificationReject, tvNotificationApp, tvNotificationContent,
                    tvNotificationTitle, viewNotificationRoot);
        }
        // Resolving the id to its full resource name gives a readable message, for example the
        // package, type and entry name of the view that was not found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Binds the camera_fragment_cloud_platform_storage layout. Its fields are plain views, a
 * PullRefreshRecyclerView, and two included layouts wrapped in their own binding classes. inflate
 * hands the root to bind, which finds each child by id. For the two included layouts, bind
 * delegates to the child binding's bind, so those inner views are checked at the same time. The
 * result is built only when every lookup, inner ones included, succeeds. The storage empty and
 * storage null bindings must therefore match the included layouts, or this bind fails too.
 */
package com.calverex.smart.ipc.camera.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.camera.uiview.view.PullRefreshRecyclerView;
import com.calverex.smart.ipc.camera.ui.R;

/**
 * @Desc: 云存储
 */
public final class CameraFragmentCloudPlatformStorageBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final PullRefreshRecyclerView cameraCloudMoreMotion;

    @NonNull
    public final TextView cameraCloudOverWarning;

    @NonNull
    public final RelativeLayout cameraCloudStorageContent;

    /**
     * A binding object rather than a view. Its root and button are reached through its own fields
     * and getRoot.
     */
    @NonNull
    public final CameraFragmentCloudPlatformStorageEmptyBinding cameraCloudStorageEmpty;

    /**
     * Also a nested binding, built from the included view during bind, with its own button and
     * text view.
     */
    @NonNull
    public final CameraFragmentCloudPlatformStorageNullBinding cameraCloudStorageNull;

    @NonNull
    public final TextView tvCameraCloudTip;

    /**
     * Private, so instances come only from bind after every view and nested binding exists.
     */
    private CameraFragmentCloudPlatformStorageBinding(@NonNull RelativeLayout rootView,
            @NonNull PullRefreshRecyclerView cameraCloudMoreMotion,
            @NonNull TextView cameraCloudOverWarning,
            @NonNull RelativeLayout cameraCloudStorageContent,
            @NonNull CameraFragmentCloudPlatformStorageEmptyBinding cameraCloudStorageEmpty,
            @NonNull CameraFragmentCloudPlatformStorageNullBinding cameraCloudStorageNull,
            @NonNull TextView tvCameraCloudTip) {
        this.rootView = rootView;
        this.cameraCloudMoreMotion = cameraCloudMoreMotion;
        this.cameraCloudOverWarning = cameraCloudOverWarning;
        this.cameraCloudStorageContent = cameraCloudStorageContent;
        this.cameraCloudStorageEmpty = cameraCloudStorageEmpty;
        this.cameraCloudStorageNull = cameraCloudStorageNull;
        this.tvCameraCloudTip = tvCameraCloudTip;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CameraFragmentCloudPlatformStorageBinding inflate(
            @NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CameraFragmentCloudPlatformStorageBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is used only for layout params. Attaching is done explicitly below and throws
        // NullPointerException if requested with a null parent.
        View root = inflater.inflate(R.layout.camera_fragment_cloud_platform_storage, parent,
                false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CameraFragmentCloudPlatformStorageBinding bind(@NonNull View rootView) {
        int id;
        // A failed lookup breaks here with id set to the failing id. Lookups follow field order,
        // so only the first missing one is reported.
        missingId:
        {
            id = R.id.camera_cloud_more_motion;
            PullRefreshRecyclerView cameraCloudMoreMotion = ViewBindings.findChildViewById(rootView, id);
            if (cameraCloudMoreMotion == null) {
                break missingId;
            }

            id = R.id.camera_cloud_over_warning;
            TextView cameraCloudOverWarning = ViewBindings.findChildViewById(rootView, id);
            if (cameraCloudOverWarning == null) {
                break missingId;
            }

            id = R.id.camera_cloud_storage_content;
            RelativeLayout cameraCloudStorageContent = ViewBindings.findChildViewById(rootView, id);
            if (cameraCloudStorageContent == null) {
                break missingId;
            }

            id = R.id.camera_cloud_storage_empty;
            // Found as a plain View, because the field holds a binding type rather than a view.
            // The included layout's root carries this id.
            View cameraCloudStorageEmpty = ViewBindings.findChildViewById(rootView, id);
            if (cameraCloudStorageEmpty == null) {
                break missingId;
            }
            // The nested bind runs its own lookups and may throw its own NullPointerException
            // naming an id inside the included layout. That happens before any later lookup here,
            // so a missing tv_camera_cloud_tip would go unreported in that case.
            CameraFragmentCloudPlatformStorageEmptyBinding binding_cameraCloudStorageEmpty = CameraFragmentCloudPlatformStorageEmptyBinding.bind(cameraCloudStorageEmpty);

            id = R.id.camera_cloud_storage_null;
            View cameraCloudStorageNull = ViewBindings.findChildViewById(rootView, id);
            if (cameraCloudStorageNull == null) {
                break missingId;
            }
            // Same pattern as above. A failure inside the null layout is reported by that
            // binding's message, not by this method's.
            CameraFragmentCloudPlatformStorageNullBinding binding_cameraCloudStorageNull = CameraFragmentCloudPlatformStorageNullBinding.bind(cameraCloudStorageNull);

            id = R.id.tv_camera_cloud_tip;
            TextView tvCameraCloudTip = ViewBindings.findChildViewById(rootView, id);
            if (tvCameraCloudTip == null) {
                break missingId;
            }

            // Reached only after all six lookups and both nested binds succeed. The root cast
            // throws ClassCastException if it is not a RelativeLayout.
            return new CameraFragmentCloudPlatformStorageBinding((RelativeLayout) rootView,
                    cameraCloudMoreMotion, cameraCloudOverWarning, cameraCloudStorageContent,
                    binding_cameraCloudStorageEmpty, binding_cameraCloudStorageNull, tvCameraCloudTip);
        }
        // Names the missing id by its resource entry name instead of its integer value.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Binds a dialog layout with seven required children: three images, two RelativeLayout containers
 * and two texts, all exposed as final fields next to the RelativeLayout root. inflate turns the
 * layout resource into a root and may attach it to a parent. bind resolves the seven ids one after
 * another and builds the binding only when every one of them is present. The first absent id
 * aborts binding with a NullPointerException that names it, and later ids are not looked up.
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

public final class CameraPermissionDialogBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView ivPermissionMicro;

    @NonNull
    public final ImageView ivPermissionNext;

    @NonNull
    public final ImageView ivPermissionStorage;

    /**
     * Found by id like the other children. findChildViewById searches only below the root, so this
     * container is a view separate from rootView.
     */
    @NonNull
    public final RelativeLayout rvMicroPermission;

    @NonNull
    public final RelativeLayout rvStoragePermission;

    @NonNull
    public final TextView tvPermissionSkip;

    @NonNull
    public final TextView tvPermissionTitle;

    private CameraPermissionDialogBinding(@NonNull RelativeLayout rootView,
                                          @NonNull ImageView ivPermissionMicro, @NonNull ImageView ivPermissionNext,
                                          @NonNull ImageView ivPermissionStorage, @NonNull RelativeLayout rvMicroPermission,
                                          @NonNull RelativeLayout rvStoragePermission, @NonNull TextView tvPermissionSkip,
                                          @NonNull TextView tvPermissionTitle) {
        this.rootView = rootView;
        this.ivPermissionMicro = ivPermissionMicro;
        this.ivPermissionNext = ivPermissionNext;
        this.ivPermissionStorage = ivPermissionStorage;
        this.rvMicroPermission = rvMicroPermission;
        this.rvStoragePermission = rvStoragePermission;
        this.tvPermissionSkip = tvPermissionSkip;
        this.tvPermissionTitle = tvPermissionTitle;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CameraPermissionDialogBinding inflate(@NonNull LayoutInflater inflater) {
        // Detached inflate with no parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CameraPermissionDialogBinding inflate(@NonNull LayoutInflater inflater,
                                                        @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is false here so the parent only supplies layout params and bind gets the
        // dialog's own root. addView below attaches the root when asked, which needs a non-null
        // parent.
        View root = inflater.inflate(R.layout.camera_permission_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CameraPermissionDialogBinding bind(@NonNull View rootView) {
        // A missing view leaves the block with its id for the error message.
        int id;
        missingId: {
            // Lookups follow field order: the micro image, the next image, the storage image, the
            // two containers, the skip text and then the title. Each failure breaks out with id
            // still set to the id just tried.
            id = R.id.iv_permission_micro;
            // findChildViewById returns null when no view below the root carries this id, or when
            // the root is not a ViewGroup.
            ImageView ivPermissionMicro = ViewBindings.findChildViewById(rootView, id);
            if (ivPermissionMicro == null) {
                break missingId;
            }

            id = R.id.iv_permission_next;
            ImageView ivPermissionNext = ViewBindings.findChildViewById(rootView, id);
            if (ivPermissionNext == null) {
                break missingId;
            }

            id = R.id.iv_permission_storage;
            ImageView ivPermissionStorage = ViewBindings.findChildViewById(rootView, id);
            if (ivPermissionStorage == null) {
                break missingId;
            }

            id = R.id.rv_micro_permission;
            RelativeLayout rvMicroPermission = ViewBindings.findChildViewById(rootView, id);
            if (rvMicroPermission == null) {
                break missingId;
            }

            id = R.id.rv_storage_permission;
            RelativeLayout rvStoragePermission = ViewBindings.findChildViewById(rootView, id);
            if (rvStoragePermission == null) {
                break missingId;
            }

            id = R.id.tv_permission_skip;
            TextView tvPermissionSkip = ViewBindings.findChildViewById(rootView, id);
            if (tvPermissionSkip == null) {
                break missingId;
            }

            id = R.id.tv_permission_title;
            TextView tvPermissionTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvPermissionTitle == null) {
                break missingId;
            }

            // Reached only when all seven lookups succeed. The root cast comes last, so a wrong
            // root type is reported only after the ids are checked.
            return new CameraPermissionDialogBinding((RelativeLayout) rootView, ivPermissionMicro,
                    ivPermissionNext, ivPermissionStorage, rvMicroPermission, rvStoragePermission,
                    tvPermissionSkip, tvPermissionTitle);
        }
        // Example: if tv_permission_skip is absent, id equals R.id.tv_permission_skip here, its
        // resource name is appended to the message, and tv_permission_title is never searched.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

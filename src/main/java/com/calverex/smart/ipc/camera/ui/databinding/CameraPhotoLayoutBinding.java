/*
 * Binds the photo layout, whose RelativeLayout root holds a Fresco SimpleDraweeView and two text
 * views. inflate builds the tree from its layout resource, and bind resolves those three ids into
 * final fields. A missing id ends binding with a NullPointerException that names it; nothing is
 * bound partially.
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

import com.facebook.drawee.view.SimpleDraweeView;
import com.calverex.smart.ipc.camera.ui.R;

public final class CameraPhotoLayoutBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    /**
     * A Fresco image view. This binding only finds it and sets nothing on it.
     */
    @NonNull
    public final SimpleDraweeView cameraPhotoSdv;

    @NonNull
    public final TextView cameraPhotoTv;

    @NonNull
    public final TextView cameraTvGotoPhotos;

    private CameraPhotoLayoutBinding(@NonNull RelativeLayout rootView,
                                     @NonNull SimpleDraweeView cameraPhotoSdv, @NonNull TextView cameraPhotoTv,
                                     @NonNull TextView cameraTvGotoPhotos) {
        this.rootView = rootView;
        this.cameraPhotoSdv = cameraPhotoSdv;
        this.cameraPhotoTv = cameraPhotoTv;
        this.cameraTvGotoPhotos = cameraTvGotoPhotos;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CameraPhotoLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // Parentless inflate, so the result is detached and lacks parent layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CameraPhotoLayoutBinding inflate(@NonNull LayoutInflater inflater,
                                                   @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated with attach set to false so the call returns the layout's root. If attaching is
        // requested, addView does it, and it fails on a null parent.
        View root = inflater.inflate(R.layout.camera_photo_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CameraPhotoLayoutBinding bind(@NonNull View rootView) {
        // A missing view leaves the block with its id for the error message.
        int id;
        missingId: {
            // Checked first. If camera_photo_sdv is absent, the message names it and the two text
            // views are not searched.
            id = R.id.camera_photo_sdv;
            SimpleDraweeView cameraPhotoSdv = ViewBindings.findChildViewById(rootView, id);
            if (cameraPhotoSdv == null) {
                break missingId;
            }

            id = R.id.camera_photo_tv;
            TextView cameraPhotoTv = ViewBindings.findChildViewById(rootView, id);
            if (cameraPhotoTv == null) {
                break missingId;
            }

            id = R.id.camera_tv_goto_photos;
            TextView cameraTvGotoPhotos = ViewBindings.findChildViewById(rootView, id);
            if (cameraTvGotoPhotos == null) {
                break missingId;
            }

            // The root is cast after all three lookups, so a root that is not a RelativeLayout
            // throws ClassCastException only when every child was found.
            return new CameraPhotoLayoutBinding((RelativeLayout) rootView, cameraPhotoSdv,
                    cameraPhotoTv, cameraTvGotoPhotos);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

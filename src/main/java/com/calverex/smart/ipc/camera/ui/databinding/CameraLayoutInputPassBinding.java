/*
 * Binds the password-input layout: a RelativeLayout root that also serves as rlPassword, holding
 * an EditText, a clear ImageView and a ToggleButton. The inflate overloads load the layout and
 * pass it to bind. bind finds edt_password, img_password_clear and tgl_password_hide in that order
 * and throws a NullPointerException naming the first one missing.
 */
package com.calverex.smart.ipc.camera.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.ipc.camera.ui.R;

public final class CameraLayoutInputPassBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final EditText edtPassword;

    @NonNull
    public final ImageView imgPasswordClear;

    @NonNull
    public final RelativeLayout rlPassword;

    /**
     * Only the reference is held here; any listener is set by code using the binding.
     */
    @NonNull
    public final ToggleButton tglPasswordHide;

    private CameraLayoutInputPassBinding(@NonNull RelativeLayout rootView,
            @NonNull EditText edtPassword, @NonNull ImageView imgPasswordClear,
            @NonNull RelativeLayout rlPassword, @NonNull ToggleButton tglPasswordHide) {
        this.rootView = rootView;
        this.edtPassword = edtPassword;
        this.imgPasswordClear = imgPasswordClear;
        this.rlPassword = rlPassword;
        this.tglPasswordHide = tglPasswordHide;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CameraLayoutInputPassBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CameraLayoutInputPassBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches the view itself. With attachToParent true, the parent must
        // be non-null or addView throws.
        View root = inflater.inflate(R.layout.camera_layout_input_pass, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CameraLayoutInputPassBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.edt_password;
            EditText edtPassword = ViewBindings.findChildViewById(rootView, id);
            if (edtPassword == null) {
                break missingId;
            }

            id = R.id.img_password_clear;
            ImageView imgPasswordClear = ViewBindings.findChildViewById(rootView, id);
            // If both the clear image and the toggle were absent, this break would report
            // img_password_clear, since lookups stop at the first null.
            if (imgPasswordClear == null) {
                break missingId;
            }

            // rlPassword is taken from the root by cast instead of by id, so it never triggers the
            // missing-view error. A root that is not a RelativeLayout throws ClassCastException
            // here, before tgl_password_hide is searched.
            RelativeLayout rlPassword = (RelativeLayout) rootView;

            id = R.id.tgl_password_hide;
            ToggleButton tglPasswordHide = ViewBindings.findChildViewById(rootView, id);
            if (tglPasswordHide == null) {
                break missingId;
            }

            return new CameraLayoutInputPassBinding((RelativeLayout) rootView, edtPassword,
                    imgPasswordClear, rlPassword, tglPasswordHide);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

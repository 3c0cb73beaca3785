/*
 * Wraps the device-selection dialog layout, a LinearLayout root holding two buttons and two text
 * views, and hands callers typed references to them. Both inflate overloads end in bind, and bind
 * can also take a root that is already inflated. bind resolves every child before the constructor
 * runs, so an instance exists only when all four views were found.
 */
package com.ty.treeow.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ty.treeow.R;

/**
 * A view binding object class for the layout file {@code R.layout.device_selection_list_dialog}.
 */
public final class DeviceSelectionListDialogBinding implements ViewBinding {
    /**
     * Returned by getRoot as the same LinearLayout that bind cast and received.
     */
    @NonNull
    private final LinearLayout rootView;

    /** Reference to the view element with ID {@code R.id.btn_pd_cancel} */
    @NonNull
    public final Button btnPdCancel /*R.id.btn_pd_cancel*/;

    /** Reference to the view element with ID {@code R.id.btn_pd_save} */
    @NonNull
    public final Button btnPdSave /*R.id.btn_pd_save*/;

    /** Reference to the view element with ID {@code R.id.et_modify_nickname} */
    @NonNull
    public final TextView etModifyNickname /*R.id.et_modify_nickname*/;

    /** Reference to the view element with ID {@code R.id.tv_pd_nicktitle} */
    @NonNull
    public final TextView tvPdNicktitle /*R.id.tv_pd_nicktitle*/;

    /**
     * Private so instances come only from bind, after each lookup has succeeded.
     */
    private DeviceSelectionListDialogBinding(@NonNull LinearLayout rootView, @NonNull Button btnPdCancel,
            @NonNull Button btnPdSave, @NonNull TextView etModifyNickname, @NonNull TextView tvPdNicktitle) {
        this.rootView = rootView;
        this.btnPdCancel = btnPdCancel;
        this.btnPdSave = btnPdSave;
        this.etModifyNickname = etModifyNickname;
        this.tvPdNicktitle = tvPdNicktitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DeviceSelectionListDialogBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root gets no layout params from a container and is not attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DeviceSelectionListDialogBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflates with attachToParent false, so the returned view is the layout root; a
        // given parent still supplies layout params, and attaching is done by hand just after,
        // which then needs a non-null parent.
        View root = inflater.inflate(R.layout.device_selection_list_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Looks up the child views, throwing if any required view is missing. */
    @NonNull
    public static DeviceSelectionListDialogBinding bind(@NonNull View rootView) {
        // id is reassigned before each lookup, so it still holds the failing ID; if btn_pd_save is
        // absent, the message names btn_pd_save and the last two IDs are never tried.
        int id = R.id.btn_pd_cancel;
        Button btnPdCancel = (Button) ViewBindings.findChildViewById(rootView, id);
        if (btnPdCancel != null) {
            id = R.id.btn_pd_save;
            Button btnPdSave = (Button) ViewBindings.findChildViewById(rootView, id);
            if (btnPdSave != null) {
                id = R.id.et_modify_nickname;
                TextView etModifyNickname = (TextView) ViewBindings.findChildViewById(rootView, id);
                if (etModifyNickname != null) {
                    id = R.id.tv_pd_nicktitle;
                    TextView tvPdNicktitle = (TextView) ViewBindings.findChildViewById(rootView, id);
                    if (tvPdNicktitle != null) {
                        // A root that is not a LinearLayout throws ClassCastException here, even
                        // when all children exist.
                        return new DeviceSelectionListDialogBinding((LinearLayout) rootView, btnPdCancel,
                                btnPdSave, etModifyNickname, tvPdNicktitle);
                    }
                }
            }
        }
        // Turns the integer ID into its full resource name for a readable error.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

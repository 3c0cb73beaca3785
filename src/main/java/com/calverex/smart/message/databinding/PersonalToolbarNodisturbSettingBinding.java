/*
 * Inflates or wraps the personal_toolbar_nodisturb_setting layout and holds its RelativeLayout
 * root and three TextViews: tv_cancel, tv_save and tv_title. The inflate path passes the new root
 * to bind, which checks those ids in that order and throws on the first one it cannot find, so a
 * caller gets either a fully populated object or an exception.
 */
package com.calverex.smart.message.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.message.R;

public final class PersonalToolbarNodisturbSettingBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final TextView tvCancel;

    @NonNull
    public final TextView tvSave;

    @NonNull
    public final TextView tvTitle;

    /**
     * Private, so the only ways to build an instance are inflate and bind, both of which check
     * every view first.
     */
    private PersonalToolbarNodisturbSettingBinding(@NonNull RelativeLayout rootView,
            @NonNull TextView tvCancel, @NonNull TextView tvSave, @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.tvCancel = tvCancel;
        this.tvSave = tvSave;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PersonalToolbarNodisturbSettingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PersonalToolbarNodisturbSettingBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false keeps the returned view as the inflated root while the parent still
        // supplies layout params.
        View root = inflater.inflate(R.layout.personal_toolbar_nodisturb_setting, parent, false);
        if (attachToParent) {
            // A true attachToParent with a null parent fails here, so the flag requires a
            // container.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PersonalToolbarNodisturbSettingBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first view that is missing.
        int id;
        missingId: {
            id = R.id.tv_cancel;
            TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
            if (tvCancel == null) {
                break missingId;
            }

            id = R.id.tv_save;
            TextView tvSave = ViewBindings.findChildViewById(rootView, id);
            if (tvSave == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                // For example, with tv_cancel and tv_save found and tv_title absent, id stays
                // R.id.tv_title for the exception message.
                break missingId;
            }

            // The root must be a RelativeLayout; otherwise this cast throws ClassCastException
            // after all lookups succeed.
            return new PersonalToolbarNodisturbSettingBinding((RelativeLayout) rootView, tvCancel,
                    tvSave, tvTitle);
        }
        // getResourceName turns the leftover id into its full package:type/entry name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

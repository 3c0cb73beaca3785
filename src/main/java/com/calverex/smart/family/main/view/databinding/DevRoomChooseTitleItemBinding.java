/*
 * Binds the dev_room_choose_title_item layout, a LinearLayout with a single tvTitle child, to
 * typed fields. inflate builds it, and bind checks the child before the binding is created.
 */
package com.calverex.smart.family.main.view.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.family.main.view.R;

public final class DevRoomChooseTitleItemBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final TextView tvTitle;

    private DevRoomChooseTitleItemBinding(@NonNull LinearLayout linearLayout, @NonNull TextView tvTitle) {
        this.rootView = linearLayout;
        this.tvTitle = tvTitle;
    }

    @NonNull
    public static DevRoomChooseTitleItemBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static DevRoomChooseTitleItemBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToRoot) {
        View inflatedView = layoutInflater.inflate(R.layout.dev_room_choose_title_item, viewGroup, false);
        if (attachToRoot) {
            viewGroup.addView(inflatedView);
        }
        return bind(inflatedView);
    }

    @NonNull
    public static DevRoomChooseTitleItemBinding bind(@NonNull View view) {
        // With only one required child, the ID is used directly instead of a tracking variable.
        // findChildViewById searches the descendants of view and returns null when none carries
        // R.id.tvTitle, which leads to the exception below.
        TextView tvTitle = (TextView) ViewBindings.findChildViewById(view, R.id.tvTitle);
        if (tvTitle != null) {
            // The cast assumes the root is a LinearLayout; any other root class throws
            // ClassCastException.
            return new DevRoomChooseTitleItemBinding((LinearLayout) view, tvTitle);
        }
        // getResourceName turns the numeric ID into its package:id/tvTitle resource name for the
        // message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.tvTitle)));
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }
}

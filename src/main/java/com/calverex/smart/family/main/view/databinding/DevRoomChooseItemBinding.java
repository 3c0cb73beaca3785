/*
 * Binds a dev_room_choose_item row, a RelativeLayout holding checkBox and tvRoomName, to typed
 * fields. The static inflate methods build the row and route it through bind. bind resolves the
 * two children in order and throws if either is absent, so a constructed binding never holds a
 * null view.
 */
package com.calverex.smart.family.main.view.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.family.main.view.R;
import com.calverex.smart.uispecs.component.CheckBoxWithAnim;

public final class DevRoomChooseItemBinding implements ViewBinding {
    @NonNull
    public final CheckBoxWithAnim checkBox;
    @NonNull
    private final RelativeLayout rootView;
    @NonNull
    public final TextView tvRoomName;

    private DevRoomChooseItemBinding(@NonNull RelativeLayout relativeLayout, @NonNull CheckBoxWithAnim checkBox, @NonNull TextView tvRoomName) {
        this.rootView = relativeLayout;
        this.checkBox = checkBox;
        this.tvRoomName = tvRoomName;
    }

    @NonNull
    public static DevRoomChooseItemBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static DevRoomChooseItemBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToRoot) {
        // Passing false keeps LayoutInflater from attaching; when attachToRoot is true the code
        // attaches with addView instead, which needs a non-null viewGroup.
        View inflatedView = layoutInflater.inflate(R.layout.dev_room_choose_item, viewGroup, false);
        if (attachToRoot) {
            viewGroup.addView(inflatedView);
        }
        return bind(inflatedView);
    }

    @NonNull
    public static DevRoomChooseItemBinding bind(@NonNull View view) {
        // checkBox is checked before tvRoomName. If checkBox is missing, id still holds
        // R.id.checkBox when the exception message is built, so the error names the first absent
        // view even if both are missing.
        int id = R.id.checkBox;
        CheckBoxWithAnim checkBox = (CheckBoxWithAnim) ViewBindings.findChildViewById(view, id);
        if (checkBox != null) {
            id = R.id.tvRoomName;
            TextView tvRoomName = (TextView) ViewBindings.findChildViewById(view, id);
            if (tvRoomName != null) {
                // The root cast assumes a RelativeLayout, and the child casts assume
                // CheckBoxWithAnim and TextView; any other class throws ClassCastException.
                return new DevRoomChooseItemBinding((RelativeLayout) view, checkBox, tvRoomName);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public RelativeLayout getRoot() {
        return this.rootView;
    }
}

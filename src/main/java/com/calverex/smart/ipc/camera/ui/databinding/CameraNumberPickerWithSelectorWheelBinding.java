/*
 * Binds a layout that inflates straight into a required parent, so the binding's root is that
 * parent and not a view of the layout's own. bind then finds the text input by id beneath it and
 * keeps it in a final field.
 */
package com.calverex.smart.ipc.camera.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.ipc.camera.ui.R;
import com.calverex.smart.uispecs.component.NumberPicker.CustomEditText;

public final class CameraNumberPickerWithSelectorWheelBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    @NonNull
    public final CustomEditText npNumberpickerInput;

    private CameraNumberPickerWithSelectorWheelBinding(@NonNull View rootView,
                                                       @NonNull CustomEditText npNumberpickerInput) {
        this.rootView = rootView;
        this.npNumberpickerInput = npNumberpickerInput;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static CameraNumberPickerWithSelectorWheelBinding inflate(@NonNull LayoutInflater
            inflater, @NonNull ViewGroup parent) {
        // The @NonNull annotation is not enforced at runtime, so a null parent is rejected here
        // with the message "parent" before inflate could use it.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // The two-argument inflate attaches the layout's views to parent. bind then receives
        // parent, so getRoot returns the caller's container.
        inflater.inflate(R.layout.camera_number_picker_with_selector_wheel, parent);
        return bind(parent);
    }

    @NonNull
    public static CameraNumberPickerWithSelectorWheelBinding bind(@NonNull View rootView) {
            // This is the only required child. If it is absent, the resource name of
            // np__numberpicker_input goes into the exception message.
            int id = R.id.np__numberpicker_input;
        CustomEditText npNumberpickerInput = ViewBindings.findChildViewById(rootView, id);
        if (npNumberpickerInput == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // rootView is kept as a plain View with no cast, so any container type is accepted as the
        // root.
        return new CameraNumberPickerWithSelectorWheelBinding(rootView, npNumberpickerInput);
    }
}

/*
 * Holds references to the views of the personal_activity_nodisturb_setting layout, whose root is a
 * ConstraintLayout. The included toolbar is kept as a nested binding rather than as a raw view.
 * inflate builds the tree and passes it to bind, and bind may also be called on an existing tree.
 * bind looks up each id in order and wraps the toolbar view in its own binding type. It then
 * returns a complete instance, or throws naming the first id that was missing.
 */
package com.calverex.smart.message.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.message.R;
import com.calverex.smart.uispecs.component.timepicker.SETimerPicker;

/**
 * 免打扰设置
 */
public final class PersonalActivityNodisturbSettingBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout flAddDevice;

    @NonNull
    public final FrameLayout flAddPeriodRepeat;

    @NonNull
    public final SETimerPicker seTimePicker;

    /**
     * Built from the view with id toolbar_nodisturb_setting, so callers reach that view's children
     * through this object instead of looking them up again.
     */
    @NonNull
    public final PersonalToolbarNodisturbSettingBinding toolbarNodisturbSetting;

    @NonNull
    public final TextView tvAddPeriodRepeatSetting;

    @NonNull
    public final TextView tvSelectDeviceType;

    @NonNull
    public final TextView tvTitleDevice;

    /**
     * Private; bind is its only caller and passes references only after checking each one for
     * null.
     */
    private PersonalActivityNodisturbSettingBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout flAddDevice, @NonNull FrameLayout flAddPeriodRepeat,
            @NonNull SETimerPicker seTimePicker,
            @NonNull PersonalToolbarNodisturbSettingBinding toolbarNodisturbSetting,
            @NonNull TextView tvAddPeriodRepeatSetting, @NonNull TextView tvSelectDeviceType,
            @NonNull TextView tvTitleDevice) {
        this.rootView = rootView;
        this.flAddDevice = flAddDevice;
        this.flAddPeriodRepeat = flAddPeriodRepeat;
        this.seTimePicker = seTimePicker;
        this.toolbarNodisturbSetting = toolbarNodisturbSetting;
        this.tvAddPeriodRepeatSetting = tvAddPeriodRepeatSetting;
        this.tvSelectDeviceType = tvSelectDeviceType;
        this.tvTitleDevice = tvTitleDevice;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PersonalActivityNodisturbSettingBinding inflate(
            @NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PersonalActivityNodisturbSettingBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with parent as the source of layout params but without attaching. Attaching, if
        // requested, happens on the next lines.
        View root = inflater.inflate(R.layout.personal_activity_nodisturb_setting, parent, false);
        // A true attachToParent with a null parent throws a NullPointerException at addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PersonalActivityNodisturbSettingBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        // This is done to optimize the compiled bytecode for size and performance.
        int id;
        // id is overwritten before each lookup, so after a break it holds the id that failed. For
        // example, with se_time_picker absent, fl_add_device and fl_add_period_repeat are found,
        // then the break leaves id at se_time_picker.
        missingId: {
            id = R.id.fl_add_device;
            ConstraintLayout flAddDevice = ViewBindings.findChildViewById(rootView, id);
            if (flAddDevice == null) {
                break missingId;
            }

            id = R.id.fl_add_period_repeat;
            FrameLayout flAddPeriodRepeat = ViewBindings.findChildViewById(rootView, id);
            if (flAddPeriodRepeat == null) {
                break missingId;
            }

            id = R.id.se_time_picker;
            SETimerPicker seTimePicker = ViewBindings.findChildViewById(rootView, id);
            if (seTimePicker == null) {
                break missingId;
            }

            id = R.id.toolbar_nodisturb_setting;
            // Looked up as a plain View because only its presence is checked here; its own typed
            // children are resolved by the nested binding.
            View toolbarNodisturbSetting = ViewBindings.findChildViewById(rootView, id);
            if (toolbarNodisturbSetting == null) {
                break missingId;
            }
            // Runs only after the toolbar view has been found. Lookups inside that view are left
            // to the nested binding's bind.
            PersonalToolbarNodisturbSettingBinding binding_toolbarNodisturbSetting = PersonalToolbarNodisturbSettingBinding.bind(toolbarNodisturbSetting);

            id = R.id.tv_add_period_repeat_setting;
            TextView tvAddPeriodRepeatSetting = ViewBindings.findChildViewById(rootView, id);
            if (tvAddPeriodRepeatSetting == null) {
                break missingId;
            }

            id = R.id.tv_select_device_type;
            TextView tvSelectDeviceType = ViewBindings.findChildViewById(rootView, id);
            if (tvSelectDeviceType == null) {
                break missingId;
            }

            id = R.id.tv_title_device;
            TextView tvTitleDevice = ViewBindings.findChildViewById(rootView, id);
            if (tvTitleDevice == null) {
                break missingId;
            }

            // The root cast happens only after all lookups succeed, and it throws
            // ClassCastException if the root is not a ConstraintLayout.
            return new PersonalActivityNodisturbSettingBinding((ConstraintLayout) rootView, flAddDevice,
                    flAddPeriodRepeat, seTimePicker, binding_toolbarNodisturbSetting, tvAddPeriodRepeatSetting,
                    tvSelectDeviceType, tvTitleDevice);
        }
        // Common failure path for every break above. getResourceName turns the stored numeric id
        // into its resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

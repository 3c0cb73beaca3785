/*
 * Holds typed references to the LinearLayout root and eighteen child views of the
 * activity_append_no_disturbing_time layout, among them four WheelView wheels from the
 * com.contrarywind library. Both inflate methods inflate the layout without attaching it, attach
 * the root to the parent themselves when asked, and hand it to bind. bind looks up every child by
 * id and passes them all to the private constructor; if any lookup returns null it stops there and
 * throws a NullPointerException with that id's resource name. Nothing is stored until every lookup
 * succeeds, so a binding never holds a null child field.
 */
package com.ty.treeow.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.contrarywind.view.WheelView;
import com.ty.treeow.R;

public final class ActivityAppendNoDisturbingTimeBinding implements ViewBinding {
    /**
     * Set from the view given to bind, cast to LinearLayout, and returned by getRoot.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * Bound from R.id.hour; hour1, min and min1 below are the other WheelView fields, each from
     * its own id.
     */
    @NonNull
    public final WheelView hour;

    @NonNull
    public final WheelView hour1;

    @NonNull
    public final TextView idFinishTime;

    @NonNull
    public final TextView idInitiateTime;

    @NonNull
    public final ImageView ivMessageDndDevice;

    @NonNull
    public final ImageView ivMessageDndEveryday;

    @NonNull
    public final LinearLayout llDemarcation;

    @NonNull
    public final WheelView min;

    @NonNull
    public final WheelView min1;

    /**
     * Field names come from ids by dropping underscores and capitalizing the next letter, so rl_1
     * gives rl1, hour_1 gives hour1 and timepicker_1 gives timepicker1.
     */
    @NonNull
    public final RelativeLayout rl1;

    @NonNull
    public final RelativeLayout rlMessageDndDevice;

    @NonNull
    public final RelativeLayout rlMessageDndRepeat;

    /**
     * The only ImageButton among the bound views; every other control here is a TextView,
     * ImageView, layout or WheelView.
     */
    @NonNull
    public final ImageButton systemSettingBack;

    @NonNull
    public final LinearLayout timepicker;

    @NonNull
    public final LinearLayout timepicker1;

    @NonNull
    public final TextView tvMessageDndEveryday;

    @NonNull
    public final TextView tvSave;

    @NonNull
    public final TextView tvThingMessageAllDevice;

    /**
     * Private, so bind is the only caller and every argument has already been checked for null.
     */
    private ActivityAppendNoDisturbingTimeBinding(@NonNull LinearLayout rootView,
                                                  @NonNull WheelView hour, @NonNull WheelView hour1, @NonNull TextView idFinishTime,
                                                  @NonNull TextView idInitiateTime, @NonNull ImageView ivMessageDndDevice,
                                                  @NonNull ImageView ivMessageDndEveryday, @NonNull LinearLayout llDemarcation,
                                                  @NonNull WheelView min, @NonNull WheelView min1, @NonNull RelativeLayout rl1,
                                                  @NonNull RelativeLayout rlMessageDndDevice, @NonNull RelativeLayout rlMessageDndRepeat,
                                                  @NonNull ImageButton systemSettingBack, @NonNull LinearLayout timepicker,
                                                  @NonNull LinearLayout timepicker1, @NonNull TextView tvMessageDndEveryday,
                                                  @NonNull TextView tvSave, @NonNull TextView tvThingMessageAllDevice) {
        this.rootView = rootView;
        this.hour = hour;
        this.hour1 = hour1;
        this.idFinishTime = idFinishTime;
        this.idInitiateTime = idInitiateTime;
        this.ivMessageDndDevice = ivMessageDndDevice;
        this.ivMessageDndEveryday = ivMessageDndEveryday;
        this.llDemarcation = llDemarcation;
        this.min = min;
        this.min1 = min1;
        this.rl1 = rl1;
        this.rlMessageDndDevice = rlMessageDndDevice;
        this.rlMessageDndRepeat = rlMessageDndRepeat;
        this.systemSettingBack = systemSettingBack;
        this.timepicker = timepicker;
        this.timepicker1 = timepicker1;
        this.tvMessageDndEveryday = tvMessageDndEveryday;
        this.tvSave = tvSave;
        this.tvThingMessageAllDevice = tvThingMessageAllDevice;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityAppendNoDisturbingTimeBinding inflate(
            @NonNull LayoutInflater inflater) {
        // Same as inflating with a null parent and no attach; the caller must add getRoot to a
        // view hierarchy itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityAppendNoDisturbingTimeBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false so the returned view is this layout's root, not the parent,
        // which bind needs for its cast.
        View root = inflater.inflate(R.layout.activity_append_no_disturbing_time, parent, false);
        // A true attachToParent requires a non-null parent; addView on null throws a
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityAppendNoDisturbingTimeBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        // This is done to optimize the compiled bytecode for size and performance.
        int id;
        // A break leaves id set to the view that was not found; falling out of the block is the
        // only path to the exception below.
        missingId: {
            // Ids are checked in alphabetical order, from hour to tv_thing_message_all_device, so
            // with several missing views the message names the first in that order.
            id = R.id.hour;
            // findChildViewById is generic, so the variable's type sets the cast; a view of
            // another class under this id throws ClassCastException rather than returning null.
            WheelView hour = ViewBindings.findChildViewById(rootView, id);
            if (hour == null) {
                break missingId;
            }

            id = R.id.hour_1;
            WheelView hour1 = ViewBindings.findChildViewById(rootView, id);
            if (hour1 == null) {
                break missingId;
            }

            id = R.id.id_finish_time;
            TextView idFinishTime = ViewBindings.findChildViewById(rootView, id);
            if (idFinishTime == null) {
                break missingId;
            }

            id = R.id.id_initiate_time;
            TextView idInitiateTime = ViewBindings.findChildViewById(rootView, id);
            if (idInitiateTime == null) {
                break missingId;
            }

            id = R.id.iv_message_dnd_device;
            ImageView ivMessageDndDevice = ViewBindings.findChildViewById(rootView, id);
            if (ivMessageDndDevice == null) {
                break missingId;
            }

            id = R.id.iv_message_dnd_everyday;
            ImageView ivMessageDndEveryday = ViewBindings.findChildViewById(rootView, id);
            if (ivMessageDndEveryday == null) {
                break missingId;
            }

            id = R.id.ll_demarcation;
            LinearLayout llDemarcation = ViewBindings.findChildViewById(rootView, id);
            if (llDemarcation == null) {
                break missingId;
            }

            id = R.id.min;
            WheelView min = ViewBindings.findChildViewById(rootView, id);
            if (min == null) {
                break missingId;
            }

            id = R.id.min_1;
            WheelView min1 = ViewBindings.findChildViewById(rootView, id);
            if (min1 == null) {
                break missingId;
            }

            id = R.id.rl_1;
            RelativeLayout rl1 = ViewBindings.findChildViewById(rootView, id);
            if (rl1 == null) {
                break missingId;
            }

            id = R.id.rl_message_dnd_device;
            RelativeLayout rlMessageDndDevice = ViewBindings.findChildViewById(rootView, id);
            if (rlMessageDndDevice == null) {
                break missingId;
            }

            id = R.id.rl_message_dnd_repeat;
            RelativeLayout rlMessageDndRepeat = ViewBindings.findChildViewById(rootView, id);
            if (rlMessageDndRepeat == null) {
                break missingId;
            }

            id = R.id.system_setting_back;
            ImageButton systemSettingBack = ViewBindings.findChildViewById(rootView, id);
            if (systemSettingBack == null) {
                break missingId;
            }

            // timepicker and timepicker_1 are bound as LinearLayout containers, not as Android
            // TimePicker widgets.
            id = R.id.timepicker;
            LinearLayout timepicker = ViewBindings.findChildViewById(rootView, id);
            if (timepicker == null) {
                break missingId;
            }

            id = R.id.timepicker_1;
            LinearLayout timepicker1 = ViewBindings.findChildViewById(rootView, id);
            if (timepicker1 == null) {
                break missingId;
            }

            id = R.id.tv_message_dnd_everyday;
            TextView tvMessageDndEveryday = ViewBindings.findChildViewById(rootView, id);
            if (tvMessageDndEveryday == null) {
                break missingId;
            }

            id = R.id.tv_save;
            TextView tvSave = ViewBindings.findChildViewById(rootView, id);
            if (tvSave == null) {
                break missingId;
            }

            id = R.id.tv_thing_message_all_device;
            TextView tvThingMessageAllDevice = ViewBindings.findChildViewById(rootView, id);
            if (tvThingMessageAllDevice == null) {
                break missingId;
            }

            // Arguments follow the same alphabetical order as the lookups and the constructor
            // parameters; the cast requires the layout root to be a LinearLayout.
            return new ActivityAppendNoDisturbingTimeBinding((LinearLayout) rootView, hour, hour1,
                    idFinishTime, idInitiateTime, ivMessageDndDevice, ivMessageDndEveryday,
                    llDemarcation, min, min1, rl1, rlMessageDndDevice, rlMessageDndRepeat,
                    systemSettingBack, timepicker, timepicker1, tvMessageDndEveryday, tvSave,
                    tvThingMessageAllDevice);
        }
        // getResourceName turns the stored int id into a name such as package:id/tv_save.
        String missingId = rootView.getResources().getResourceName(id);
        // The message then reads Missing required view with ID: followed by that name, for example
        // when tv_save was the first null lookup.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

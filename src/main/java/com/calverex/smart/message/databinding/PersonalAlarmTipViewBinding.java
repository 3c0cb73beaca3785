/*
 * Holds references to the personal_alarm_tip_view layout: two TextViews and a close ImageView
 * under a LinearLayout root. inflate builds the tree and passes it to bind, and bind checks the
 * three ids in order. It returns an instance only if all three are found; otherwise it throws
 * naming the missing one.
 */
package com.calverex.smart.message.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.message.R;

public final class PersonalAlarmTipViewBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView goView;

    @NonNull
    public final ImageView imgClose;

    @NonNull
    public final TextView titleView;

    /**
     * Private; bind is the only caller and passes only references it has checked for null.
     */
    private PersonalAlarmTipViewBinding(@NonNull LinearLayout rootView, @NonNull TextView goView,
            @NonNull ImageView imgClose, @NonNull TextView titleView) {
        this.rootView = rootView;
        this.goView = goView;
        this.imgClose = imgClose;
        this.titleView = titleView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PersonalAlarmTipViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PersonalAlarmTipViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Uses parent for layout params but leaves the view unattached until the check below.
        View root = inflater.inflate(R.layout.personal_alarm_tip_view, parent, false);
        // A true attachToParent with a null parent makes addView throw a NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PersonalAlarmTipViewBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        // This is done to optimize the compiled bytecode for size and performance.
        int id;
        // id is set before each search, so after a break it names the lookup that failed. If
        // imgClose is missing, for example, go_view has already been found and is discarded.
        missingId: {
            id = R.id.go_view;
            TextView goView = ViewBindings.findChildViewById(rootView, id);
            if (goView == null) {
                break missingId;
            }

            // Camel-case id name, used as it appears in the layout's constant.
            id = R.id.imgClose;
            ImageView imgClose = ViewBindings.findChildViewById(rootView, id);
            if (imgClose == null) {
                break missingId;
            }

            id = R.id.title_view;
            TextView titleView = ViewBindings.findChildViewById(rootView, id);
            if (titleView == null) {
                break missingId;
            }

            // The root cast throws ClassCastException if the root is not a LinearLayout.
            return new PersonalAlarmTipViewBinding((LinearLayout) rootView, goView, imgClose, titleView);
        }
        // Reached only by a break; the id is turned into its resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Holds references to the views of the personal_activity_nodisturb_switch layout: a
 * NotificationTipView, three RecyclerViews, a RelativeLayout and two TextViews under a
 * LinearLayout root. inflate builds the tree from the layout and passes it to bind, which can also
 * wrap an existing tree. bind looks up each id in a fixed order. It returns an instance only when
 * all lookups succeed; otherwise it throws a NullPointerException naming the first id it did not
 * find.
 */
package com.calverex.smart.message.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.message.R;
import com.calverex.smart.message.base.activity.remind.view.NotificationTipView;

public final class PersonalActivityNodisturbSwitchBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Custom view class from the base activity package. bind requires a view of this class under
     * id notification_tip_view.
     */
    @NonNull
    public final NotificationTipView notificationTipView;

    @NonNull
    public final RelativeLayout rlLineSwitch;

    /**
     * Each of the three RecyclerViews is found under its own id, so a layout missing any one of
     * them fails bind.
     */
    @NonNull
    public final RecyclerView rvMessageSwitch;

    @NonNull
    public final RecyclerView rvNotifySwitch;

    @NonNull
    public final RecyclerView rvSystemSwitch;

    @NonNull
    public final TextView tvLineMessage;

    @NonNull
    public final TextView tvSystemAlarm;

    /**
     * Private; only bind builds instances, after every reference has passed its null check.
     */
    private PersonalActivityNodisturbSwitchBinding(@NonNull LinearLayout rootView,
            @NonNull NotificationTipView notificationTipView, @NonNull RelativeLayout rlLineSwitch,
            @NonNull RecyclerView rvMessageSwitch, @NonNull RecyclerView rvNotifySwitch,
            @NonNull RecyclerView rvSystemSwitch, @NonNull TextView tvLineMessage,
            @NonNull TextView tvSystemAlarm) {
        this.rootView = rootView;
        this.notificationTipView = notificationTipView;
        this.rlLineSwitch = rlLineSwitch;
        this.rvMessageSwitch = rvMessageSwitch;
        this.rvNotifySwitch = rvNotifySwitch;
        this.rvSystemSwitch = rvSystemSwitch;
        this.tvLineMessage = tvLineMessage;
        this.tvSystemAlarm = tvSystemAlarm;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PersonalActivityNodisturbSwitchBinding inflate(
            @NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PersonalActivityNodisturbSwitchBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent supplies layout params while attachToRoot stays false. Adding to the parent
        // is done below only when asked for.
        View root = inflater.inflate(R.layout.personal_activity_nodisturb_switch, parent, false);
        // attachToParent true requires a non-null parent, or addView throws a
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PersonalActivityNodisturbSwitchBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        // This is done to optimize the compiled bytecode for size and performance.
        int id;
        // Each step sets id before searching, so breaking out leaves id at the failed lookup. For
        // example, if rv_notify_switch is missing, id holds R.id.rv_notify_switch and the three
        // views found before it are dropped.
        missingId: {
            id = R.id.notification_tip_view;
            NotificationTipView notificationTipView = ViewBindings.findChildViewById(rootView, id);
            if (notificationTipView == null) {
                break missingId;
            }

            id = R.id.rl_line_switch;
            RelativeLayout rlLineSwitch = ViewBindings.findChildViewById(rootView, id);
            if (rlLineSwitch == null) {
                break missingId;
            }

            id = R.id.rv_message_switch;
            RecyclerView rvMessageSwitch = ViewBindings.findChildViewById(rootView, id);
            if (rvMessageSwitch == null) {
                break missingId;
            }

            id = R.id.rv_notify_switch;
            RecyclerView rvNotifySwitch = ViewBindings.findChildViewById(rootView, id);
            if (rvNotifySwitch == null) {
                break missingId;
            }

            id = R.id.rv_system_switch;
            RecyclerView rvSystemSwitch = ViewBindings.findChildViewById(rootView, id);
            if (rvSystemSwitch == null) {
                break missingId;
            }

            id = R.id.tv_line_message;
            TextView tvLineMessage = ViewBindings.findChildViewById(rootView, id);
            if (tvLineMessage == null) {
                break missingId;
            }

            // The constant keeps the layout's spelling of this id, tvSystemAlarm, unlike the
            // underscore-style ids above.
            id = R.id.tvSystemAlarm;
            TextView tvSystemAlarm = ViewBindings.findChildViewById(rootView, id);
            if (tvSystemAlarm == null) {
                break missingId;
            }

            // The root is cast only once every lookup has passed, and the cast throws
            // ClassCastException if it is not a LinearLayout.
            return new PersonalActivityNodisturbSwitchBinding((LinearLayout) rootView, notificationTipView,
                    rlLineSwitch, rvMessageSwitch, rvNotifySwitch, rvSystemSwitch, tvLineMessage,
                    tvSystemAlarm);
        }
        // Reached only by a break. The numeric id is turned into its resource name so the message
        // identifies the missing view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

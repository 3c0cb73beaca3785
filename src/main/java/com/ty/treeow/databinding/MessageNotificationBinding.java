/*
 * Wraps the message_notification layout, whose root is a LinearLayout, and holds direct references
 * to twelve of its child views so callers skip repeated lookups. Either inflate overload creates
 * the view tree and hands it to bind. bind resolves every required ID in a fixed order and only
 * then builds the instance through the private constructor. A binding is therefore never built
 * with a null field; if any ID is absent, bind throws instead of returning. All fields are final,
 * so each instance stays tied to the one view tree it was bound to.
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

import com.ty.treeow.R;

public final class MessageNotificationBinding implements ViewBinding {
  /**
   * Root of the bound tree, kept private and reached only through getRoot, which returns it as the
   * concrete LinearLayout type rather than a plain View.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivEnable;

  @NonNull
  public final ImageView ivMessageAlarmEnable;

  @NonNull
  public final ImageView ivMessageDndSchedule;

  @NonNull
  public final ImageView ivMessageFamilyEnable;

  @NonNull
  public final ImageView ivMessageNoticeEnable;

  @NonNull
  public final RelativeLayout rlEnable;

  @NonNull
  public final RelativeLayout rlMessageAlarmEnable;

  @NonNull
  public final RelativeLayout rlMessageDndSchedule;

  @NonNull
  public final RelativeLayout rlMessageFamilyEnable;

  @NonNull
  public final RelativeLayout rlMessageNoticeEnable;

  @NonNull
  public final ImageButton systemSettingBack;

  @NonNull
  public final TextView tvMessageDndSchedule;

  /**
   * Private, so instances come only from bind, after every lookup has returned a non-null view; it
   * stores each argument unchanged.
   */
  private MessageNotificationBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivEnable,
      @NonNull ImageView ivMessageAlarmEnable, @NonNull ImageView ivMessageDndSchedule,
      @NonNull ImageView ivMessageFamilyEnable, @NonNull ImageView ivMessageNoticeEnable,
      @NonNull RelativeLayout rlEnable, @NonNull RelativeLayout rlMessageAlarmEnable,
      @NonNull RelativeLayout rlMessageDndSchedule, @NonNull RelativeLayout rlMessageFamilyEnable,
      @NonNull RelativeLayout rlMessageNoticeEnable, @NonNull ImageButton systemSettingBack,
      @NonNull TextView tvMessageDndSchedule) {
    this.rootView = rootView;
    this.ivEnable = ivEnable;
    this.ivMessageAlarmEnable = ivMessageAlarmEnable;
    this.ivMessageDndSchedule = ivMessageDndSchedule;
    this.ivMessageFamilyEnable = ivMessageFamilyEnable;
    this.ivMessageNoticeEnable = ivMessageNoticeEnable;
    this.rlEnable = rlEnable;
    this.rlMessageAlarmEnable = rlMessageAlarmEnable;
    this.rlMessageDndSchedule = rlMessageDndSchedule;
    this.rlMessageFamilyEnable = rlMessageFamilyEnable;
    this.rlMessageNoticeEnable = rlMessageNoticeEnable;
    this.systemSettingBack = systemSettingBack;
    this.tvMessageDndSchedule = tvMessageDndSchedule;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageNotificationBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no parent-derived layout params and stays detached until the
    // caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessageNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here: with true, LayoutInflater would return the parent instead
    // of the inflated root, and bind would then search the wrong view. The parent, when given,
    // still supplies layout params for the root.
    View root = inflater.inflate(R.layout.message_notification, parent, false);
    // Attaching is done by hand afterwards, so a true flag requires a non-null parent, because
    // addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessageNotificationBinding bind(@NonNull View rootView) {
    // Holds the ID being looked up; when a lookup fails, the break leaves it set to that ID for
    // the error message after the block.
    int id;
    // Leaving this labelled block through break means a view is missing, while a normal finish
    // returns from inside it, so the code after the block runs only on failure.
    missingId: {
      // Lookups run in this order and stop at the first miss, so only the first absent ID is
      // reported: if iv_enable exists but iv_message_alarm_enable does not, the message names the
      // latter and no later ID is checked.
      id = R.id.iv_enable;
      ImageView ivEnable = ViewBindings.findChildViewById(rootView, id);
      if (ivEnable == null) {
        break missingId;
      }

      id = R.id.iv_message_alarm_enable;
      ImageView ivMessageAlarmEnable = ViewBindings.findChildViewById(rootView, id);
      if (ivMessageAlarmEnable == null) {
        break missingId;
      }

      id = R.id.iv_message_dnd_schedule;
      ImageView ivMessageDndSchedule = ViewBindings.findChildViewById(rootView, id);
      if (ivMessageDndSchedule == null) {
        break missingId;
      }

      id = R.id.iv_message_family_enable;
      ImageView ivMessageFamilyEnable = ViewBindings.findChildViewById(rootView, id);
      if (ivMessageFamilyEnable == null) {
        break missingId;
      }

      id = R.id.iv_message_notice_enable;
      ImageView ivMessageNoticeEnable = ViewBindings.findChildViewById(rootView, id);
      if (ivMessageNoticeEnable == null) {
        break missingId;
      }

      id = R.id.rl_enable;
      RelativeLayout rlEnable = ViewBindings.findChildViewById(rootView, id);
      if (rlEnable == null) {
        break missingId;
      }

      id = R.id.rl_message_alarm_enable;
      RelativeLayout rlMessageAlarmEnable = ViewBindings.findChildViewById(rootView, id);
      if (rlMessageAlarmEnable == null) {
        break missingId;
      }

      id = R.id.rl_message_dnd_schedule;
      RelativeLayout rlMessageDndSchedule = ViewBindings.findChildViewById(rootView, id);
      if (rlMessageDndSchedule == null) {
        break missingId;
      }

      id = R.id.rl_message_family_enable;
      RelativeLayout rlMessageFamilyEnable = ViewBindings.findChildViewById(rootView, id);
      if (rlMessageFamilyEnable == null) {
        break missingId;
      }

      id = R.id.rl_message_notice_enable;
      RelativeLayout rlMessageNoticeEnable = ViewBindings.findChildViewById(rootView, id);
      if (rlMessageNoticeEnable == null) {
        break missingId;
      }

      id = R.id.system_setting_back;
      ImageButton systemSettingBack = ViewBindings.findChildViewById(rootView, id);
      if (systemSettingBack == null) {
        break missingId;
      }

      id = R.id.tv_message_dnd_schedule;
      TextView tvMessageDndSchedule = ViewBindings.findChildViewById(rootView, id);
      if (tvMessageDndSchedule == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout; any other root type throws
      // ClassCastException here, after all twelve lookups have passed.
      return new MessageNotificationBinding((LinearLayout) rootView, ivEnable, ivMessageAlarmEnable,
          ivMessageDndSchedule, ivMessageFamilyEnable, ivMessageNoticeEnable, rlEnable,
          rlMessageAlarmEnable, rlMessageDndSchedule, rlMessageFamilyEnable, rlMessageNoticeEnable,
          systemSettingBack, tvMessageDndSchedule);
    }
    // Turns the numeric ID into its full resource name, so a missing rl_enable view yields a name
    // ending in id/rl_enable rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is signalled by this NullPointerException carrying the name, never by a null
    // return.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

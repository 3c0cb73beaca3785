/*
 * Holds typed references to the views of the activity_alarm_phone_sms layout, so callers need not
 * look each one up by id. Both inflate overloads build the view tree from that layout and hand its
 * root to bind. bind casts the root to ConstraintLayout and looks up fourteen child views by id in
 * a fixed order. If every view is found, it passes them all to the private constructor; if not, it
 * stops at the first absent one and throws. Every field is final and set once, so a caller who
 * needs fresh views must inflate or bind again.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.message.R;
import com.calverex.smart.message.base.activity.remind.view.ServiceTipTextView;
import com.calverex.smart.uispecs.component.SwipeToLoadLayout;

public final class ActivityAlarmPhoneSmsBinding implements ViewBinding {
  /**
   * This is the same object as activityAlarmPhoneSms; it stays private and is exposed only through
   * getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View actionBarLayout;

  /**
   * This is the layout's root itself, not a child: bind fills it by casting rootView, so this
   * field and getRoot refer to one view.
   */
  @NonNull
  public final ConstraintLayout activityAlarmPhoneSms;

  @NonNull
  public final LinearLayout emptyLayout;

  @NonNull
  public final LinearLayout layoutServer;

  @NonNull
  public final RecyclerView rvDeviceList;

  @NonNull
  public final RecyclerView rvRemindList;

  @NonNull
  public final SwipeToLoadLayout swipeLayoutContainer;

  @NonNull
  public final TextView swipeLoadMoreFooter;

  @NonNull
  public final RelativeLayout swipeTarget;

  @NonNull
  public final TextView tvAudition;

  @NonNull
  public final TextView tvDeviceTip;

  @NonNull
  public final TextView tvFamily;

  @NonNull
  public final TextView tvOpenServer;

  @NonNull
  public final ServiceTipTextView tvServiceTip;

  @NonNull
  public final View viewMiddle;

  /**
   * Only bind calls this, and only after every lookup succeeded, so no argument is null here.
   */
  private ActivityAlarmPhoneSmsBinding(@NonNull ConstraintLayout rootView,
      @NonNull View actionBarLayout, @NonNull ConstraintLayout activityAlarmPhoneSms,
      @NonNull LinearLayout emptyLayout, @NonNull LinearLayout layoutServer,
      @NonNull RecyclerView rvDeviceList, @NonNull RecyclerView rvRemindList,
      @NonNull SwipeToLoadLayout swipeLayoutContainer, @NonNull TextView swipeLoadMoreFooter,
      @NonNull RelativeLayout swipeTarget, @NonNull TextView tvAudition,
      @NonNull TextView tvDeviceTip, @NonNull TextView tvFamily, @NonNull TextView tvOpenServer,
      @NonNull ServiceTipTextView tvServiceTip, @NonNull View viewMiddle) {
    this.rootView = rootView;
    this.actionBarLayout = actionBarLayout;
    this.activityAlarmPhoneSms = activityAlarmPhoneSms;
    this.emptyLayout = emptyLayout;
    this.layoutServer = layoutServer;
    this.rvDeviceList = rvDeviceList;
    this.rvRemindList = rvRemindList;
    this.swipeLayoutContainer = swipeLayoutContainer;
    this.swipeLoadMoreFooter = swipeLoadMoreFooter;
    this.swipeTarget = swipeTarget;
    this.tvAudition = tvAudition;
    this.tvDeviceTip = tvDeviceTip;
    this.tvFamily = tvFamily;
    this.tvOpenServer = tvOpenServer;
    this.tvServiceTip = tvServiceTip;
    this.viewMiddle = viewMiddle;
  }

  /**
   * Returns the root passed to bind, the ConstraintLayout that all the public fields sit under.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root's layout params are not built against any parent layout; use the
   * three-argument form when the parent is known.
   */
  @NonNull
  public static ActivityAlarmPhoneSmsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAlarmPhoneSmsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps inflate returning this layout's own root. With true it would return
    // parent, and bind would search and cast the wrong view. The parent still supplies the root's
    // layout params.
    View root = inflater.inflate(R.layout.activity_alarm_phone_sms, parent, false);
    // attachToParent true needs a non-null parent, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each lookup goes through ViewBindings.findChildViewById, which searches the root's descendants
   * and never matches the root itself. Assigning the result to a typed local casts it, so a view
   * of another class throws ClassCastException rather than breaking out.
   */
  @NonNull
  public static ActivityAlarmPhoneSmsBinding bind(@NonNull View rootView) {
    // On a missing view, the block is left with id holding the id that was not found.
    int id;
    // Lookups run in field order, so when several views are absent only the first of them in that
    // order is reported.
    missingId: {
      id = R.id.action_bar_layout;
      View actionBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (actionBarLayout == null) {
        break missingId;
      }

      // The root is cast directly rather than looked up. A root that is not a ConstraintLayout
      // throws ClassCastException here, but only after the action bar check has passed.
      ConstraintLayout activityAlarmPhoneSms = (ConstraintLayout) rootView;

      id = R.id.emptyLayout;
      LinearLayout emptyLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyLayout == null) {
        break missingId;
      }

      id = R.id.layoutServer;
      LinearLayout layoutServer = ViewBindings.findChildViewById(rootView, id);
      if (layoutServer == null) {
        break missingId;
      }

      id = R.id.rvDeviceList;
      RecyclerView rvDeviceList = ViewBindings.findChildViewById(rootView, id);
      if (rvDeviceList == null) {
        break missingId;
      }

      id = R.id.rvRemindList;
      RecyclerView rvRemindList = ViewBindings.findChildViewById(rootView, id);
      if (rvRemindList == null) {
        break missingId;
      }

      id = R.id.swipeLayoutContainer;
      SwipeToLoadLayout swipeLayoutContainer = ViewBindings.findChildViewById(rootView, id);
      if (swipeLayoutContainer == null) {
        break missingId;
      }

      id = R.id.swipe_load_more_footer;
      TextView swipeLoadMoreFooter = ViewBindings.findChildViewById(rootView, id);
      if (swipeLoadMoreFooter == null) {
        break missingId;
      }

      id = R.id.swipe_target;
      RelativeLayout swipeTarget = ViewBindings.findChildViewById(rootView, id);
      if (swipeTarget == null) {
        break missingId;
      }

      id = R.id.tvAudition;
      TextView tvAudition = ViewBindings.findChildViewById(rootView, id);
      if (tvAudition == null) {
        break missingId;
      }

      id = R.id.tvDeviceTip;
      TextView tvDeviceTip = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceTip == null) {
        break missingId;
      }

      id = R.id.tvFamily;
      TextView tvFamily = ViewBindings.findChildViewById(rootView, id);
      if (tvFamily == null) {
        break missingId;
      }

      id = R.id.tvOpenServer;
      TextView tvOpenServer = ViewBindings.findChildViewById(rootView, id);
      if (tvOpenServer == null) {
        break missingId;
      }

      id = R.id.tvServiceTip;
      ServiceTipTextView tvServiceTip = ViewBindings.findChildViewById(rootView, id);
      if (tvServiceTip == null) {
        break missingId;
      }

      id = R.id.view_middle;
      View viewMiddle = ViewBindings.findChildViewById(rootView, id);
      if (viewMiddle == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups found a view; the root is cast again for the
      // private rootView field.
      return new ActivityAlarmPhoneSmsBinding((ConstraintLayout) rootView, actionBarLayout,
          activityAlarmPhoneSms, emptyLayout, layoutServer, rvDeviceList, rvRemindList,
          swipeLayoutContainer, swipeLoadMoreFooter, swipeTarget, tvAudition, tvDeviceTip, tvFamily,
          tvOpenServer, tvServiceTip, viewMiddle);
    }
    // Example: if tvFamily is absent, the ten earlier lookups succeed and id is left at
    // R.id.tvFamily. getResourceName then turns it into its package:id/tvFamily form for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    // A failed lookup throws instead of returning null, so callers never receive a binding with an
    // unset field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Holds typed references to the line-notify screen: an action bar view, an icon image, a switch
 * list and two tip texts, all under a ConstraintLayout root. inflate builds the tree from the
 * layout resource and hands it to bind. bind resolves the five children in a fixed order and stops
 * at the first one it cannot find. Each reference is final and set once, so one binding describes
 * exactly one inflated tree.
 */
package com.calverex.smart.message.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;
import com.calverex.smart.message.R;

public final class PersonalActivityLineNotifyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View actionBarLayout;

  /**
   * SimpleDraweeView is the Fresco image view; this class only stores the reference, and setting
   * an image is up to the caller.
   */
  @NonNull
  public final SimpleDraweeView ivLineIcon;

  @NonNull
  public final RecyclerView rvLineSwitch;

  @NonNull
  public final TextView tvLineTips;

  @NonNull
  public final TextView tvLineTipsDesc;

  private PersonalActivityLineNotifyBinding(@NonNull ConstraintLayout rootView,
      @NonNull View actionBarLayout, @NonNull SimpleDraweeView ivLineIcon,
      @NonNull RecyclerView rvLineSwitch, @NonNull TextView tvLineTips,
      @NonNull TextView tvLineTipsDesc) {
    this.rootView = rootView;
    this.actionBarLayout = actionBarLayout;
    this.ivLineIcon = ivLineIcon;
    this.rvLineSwitch = rvLineSwitch;
    this.tvLineTips = tvLineTips;
    this.tvLineTipsDesc = tvLineTipsDesc;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PersonalActivityLineNotifyBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for a detached tree: null parent and no attach, so the root has no parent layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PersonalActivityLineNotifyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here; the parent only supplies layout params, and an attach request
    // with a null parent fails at addView.
    View root = inflater.inflate(R.layout.personal_activity_line_notify, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PersonalActivityLineNotifyBinding bind(@NonNull View rootView) {
    // A missing view breaks out to the error below with its id.
    int id;
    // Lookup order only shapes the error: with both iv_line_icon and tv_line_tips absent, the
    // message names iv_line_icon because it is checked first.
    missingId: {
      id = R.id.action_bar_layout;
      View actionBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (actionBarLayout == null) {
        break missingId;
      }

      id = R.id.iv_line_icon;
      SimpleDraweeView ivLineIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivLineIcon == null) {
        break missingId;
      }

      id = R.id.rv_line_switch;
      RecyclerView rvLineSwitch = ViewBindings.findChildViewById(rootView, id);
      if (rvLineSwitch == null) {
        break missingId;
      }

      id = R.id.tv_line_tips;
      TextView tvLineTips = ViewBindings.findChildViewById(rootView, id);
      if (tvLineTips == null) {
        break missingId;
      }

      id = R.id.tv_line_tips_desc;
      TextView tvLineTipsDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvLineTipsDesc == null) {
        break missingId;
      }

      // The root is cast only after all five lookups succeed, so a root of another type shows up
      // as ClassCastException rather than as the missing-id error.
      return new PersonalActivityLineNotifyBinding((ConstraintLayout) rootView, actionBarLayout,
          ivLineIcon, rvLineSwitch, tvLineTips, tvLineTipsDesc);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the activator_dialog_switch_way layout, whose ConstraintLayout root holds three
 * ImageViews, three TextViews and four plain Views. bind resolves all ten children by id in a
 * fixed order and returns the holder only if every one is present; otherwise it throws with the
 * first absent id. Both inflate overloads route through bind, so the same checks apply whether a
 * caller inflates here or binds an existing tree.
 */
package com.calverex.smart.activator.device.guide.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.activator.device.guide.R;

public final class ActivatorDialogSwitchWayBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Refers to the same object as rootView. bind fills it by casting the root once more, so no
   * child lookup backs this field.
   */
  @NonNull
  public final ConstraintLayout clRoot;

  @NonNull
  public final ImageView imgApIcon;

  @NonNull
  public final ImageView imgClose;

  @NonNull
  public final ImageView imgEzIcon;

  @NonNull
  public final TextView tvApTitle;

  @NonNull
  public final TextView tvEzTitle;

  @NonNull
  public final TextView tvTitle;

  /**
   * Typed as plain View, so the layout may use any view class for this id, and callers get no
   * subclass methods through it.
   */
  @NonNull
  public final View viewAp;

  @NonNull
  public final View viewApContent;

  @NonNull
  public final View viewEz;

  @NonNull
  public final View viewEzContent;

  private ActivatorDialogSwitchWayBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clRoot, @NonNull ImageView imgApIcon, @NonNull ImageView imgClose,
      @NonNull ImageView imgEzIcon, @NonNull TextView tvApTitle, @NonNull TextView tvEzTitle,
      @NonNull TextView tvTitle, @NonNull View viewAp, @NonNull View viewApContent,
      @NonNull View viewEz, @NonNull View viewEzContent) {
    this.rootView = rootView;
    this.clRoot = clRoot;
    this.imgApIcon = imgApIcon;
    this.imgClose = imgClose;
    this.imgEzIcon = imgEzIcon;
    this.tvApTitle = tvApTitle;
    this.tvEzTitle = tvEzTitle;
    this.tvTitle = tvTitle;
    this.viewAp = viewAp;
    this.viewApContent = viewApContent;
    this.viewEz = viewEz;
    this.viewEzContent = viewEzContent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivatorDialogSwitchWayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivatorDialogSwitchWayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with the parent for layout params but without attaching. The following branch
    // attaches manually and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activator_dialog_switch_way, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivatorDialogSwitchWayBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order, and the first null breaks out with id naming that view. So with
    // img_close and view_ez both missing, only img_close is reported.
    missingId: {
      // Cast before any lookup, so a root that is not a ConstraintLayout fails with
      // ClassCastException instead of a missing-view message.
      ConstraintLayout clRoot = (ConstraintLayout) rootView;

      id = R.id.img_ap_icon;
      ImageView imgApIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgApIcon == null) {
        break missingId;
      }

      id = R.id.img_close;
      ImageView imgClose = ViewBindings.findChildViewById(rootView, id);
      if (imgClose == null) {
        break missingId;
      }

      id = R.id.img_ez_icon;
      ImageView imgEzIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgEzIcon == null) {
        break missingId;
      }

      id = R.id.tv_ap_title;
      TextView tvApTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvApTitle == null) {
        break missingId;
      }

      id = R.id.tv_ez_title;
      TextView tvEzTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvEzTitle == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.view_ap;
      View viewAp = ViewBindings.findChildViewById(rootView, id);
      if (viewAp == null) {
        break missingId;
      }

      id = R.id.view_ap_content;
      View viewApContent = ViewBindings.findChildViewById(rootView, id);
      if (viewApContent == null) {
        break missingId;
      }

      id = R.id.view_ez;
      View viewEz = ViewBindings.findChildViewById(rootView, id);
      if (viewEz == null) {
        break missingId;
      }

      id = R.id.view_ez_content;
      View viewEzContent = ViewBindings.findChildViewById(rootView, id);
      if (viewEzContent == null) {
        break missingId;
      }

      return new ActivatorDialogSwitchWayBinding((ConstraintLayout) rootView, clRoot, imgApIcon,
          imgClose, imgEzIcon, tvApTitle, tvEzTitle, tvTitle, viewAp, viewApContent, viewEz,
          viewEzContent);
    }
    // getResourceName turns the numeric id into its package:type/entry form so the message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the no-disturb device layout: a RelativeLayout root with an action bar view and an
 * empty-state group of a LinearLayout and an ImageView. inflate creates the tree and calls bind,
 * which checks the three ids in order. bind throws for the first absent view, otherwise it returns
 * a holder of final references.
 */
package com.calverex.smart.message.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.message.R;

public final class PersonalActivityNodisturbDeviceBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final View actionBarLayout;

  /**
   * ivEmpty and llEmpty are separate fields, so callers can change the image or the whole group
   * without looking either up again.
   */
  @NonNull
  public final ImageView ivEmpty;

  @NonNull
  public final LinearLayout llEmpty;

  private PersonalActivityNodisturbDeviceBinding(@NonNull RelativeLayout rootView,
      @NonNull View actionBarLayout, @NonNull ImageView ivEmpty, @NonNull LinearLayout llEmpty) {
    this.rootView = rootView;
    this.actionBarLayout = actionBarLayout;
    this.ivEmpty = ivEmpty;
    this.llEmpty = llEmpty;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PersonalActivityNodisturbDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    // Parentless inflation: no layout params from a container and nothing attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PersonalActivityNodisturbDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching is done below and fails if parent is
    // null while attachToParent is true.
    View root = inflater.inflate(R.layout.personal_activity_nodisturb_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PersonalActivityNodisturbDeviceBinding bind(@NonNull View rootView) {
    // A missing view breaks out to the error below with its id.
    int id;
    // The three ids are checked in order, so an absent action_bar_layout is reported even if
    // iv_empty is absent too.
    missingId: {
      id = R.id.action_bar_layout;
      View actionBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (actionBarLayout == null) {
        break missingId;
      }

      id = R.id.iv_empty;
      ImageView ivEmpty = ViewBindings.findChildViewById(rootView, id);
      if (ivEmpty == null) {
        break missingId;
      }

      id = R.id.ll_empty;
      LinearLayout llEmpty = ViewBindings.findChildViewById(rootView, id);
      if (llEmpty == null) {
        break missingId;
      }

      // The cast needs a RelativeLayout root, and it runs only after all three children were
      // found.
      return new PersonalActivityNodisturbDeviceBinding((RelativeLayout) rootView, actionBarLayout,
          ivEmpty, llEmpty);
    }
    // The exception names the resource of the first absent view, taken from id at the point of the
    // break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
